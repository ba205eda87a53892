/*
 * Adapts the library's animals-and-nature emoji category to EmojiCategory, reusing its emoji array
 * while the name and icon come from the app's own string and drawable resource ids.
 */
package app.emoji.categories;

import com.vanniktech.emoji.google.GoogleEmoji;

import com.vanniktech.emoji.emoji.EmojiCategory;
import app.emoji.resources.DrawableRes;
import app.emoji.resources.StringRes;

public final class GoogleAnimalsAndNatureCategory implements EmojiCategory {
  /**
   * Filled once at class initialisation; every getEmojis call returns this same array.
   */
  private static final GoogleEmoji[] emojis = new com.vanniktech.emoji.google.category.AnimalsAndNatureCategory().getEmojis();

  @Override public int getCategoryName() {
    return StringRes.emoji_google_category_animalsandnature;
  }

  @Override public GoogleEmoji[] getEmojis() {
    return emojis;
  }

  @Override public int getIcon() {
    return DrawableRes.emoji_google_category_animalsandnature;
  }
}
