/*
 * Supplies an array of emojis together with an integer size and icon.
 */
package emoji;

import com.vanniktech.emoji.emoji.Emoji;

public interface EmojiProvider {
    Emoji[] getEmojis();
    int getSize();
    int getIcon();
}
