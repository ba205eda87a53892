package app.emoji.categories;

import com.vanniktech.emoji.google.GoogleEmoji;

import emoji.EmojiProvider;
import app.emoji.resources.DrawableRes;
import app.emoji.resources.StringRes;

public final class GoogleAnimalsAndNatureCategory implements EmojiProvider {
  /**
   * Built once when the class loads and shared by all instances. getEmojis hands out this same
   * array, so changing it affects every caller.
   */
  private static final GoogleEmoji[] emojis = GoogleEmojiArrays.from(GoogleAnimalsAndNatureData.get());

  @Override public int getSize() {
    return StringRes.emoji_google_category_animalsandnature;
  }

  @Override public GoogleEmoji[] getEmojis() {
    return emojis;
  }

  @Override public int getIcon() {
    return DrawableRes.emoji_google_category_animalsandnature;
  }
}
