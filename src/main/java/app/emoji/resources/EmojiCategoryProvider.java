package app.emoji.resources;

import emoji.EmojiProvider;

import app.emoji.categories.GoogleAnimalsAndNatureCategory;
import app.emoji.categories.GoogleActivitiesCategory;
import app.emoji.categories.GoogleFlagsCategory;
import app.emoji.categories.GoogleFoodAndDrinkCategory;
import app.emoji.categories.GoogleObjectsCategory;
import app.emoji.categories.GoogleSmileysAndPeopleCategory;
import app.emoji.categories.GoogleSymbolsCategory;
import app.emoji.categories.GoogleTravelAndPlacesCategory;

public final class EmojiCategoryProvider implements EmojiProvider {

    @Override
    public com.vanniktech.emoji.emoji.EmojiCategory[] getCategories() {
        // Builds a new array with new category objects on every call. Callers receive the
        // categories in this order.
        return new com.vanniktech.emoji.emoji.EmojiCategory[]{new GoogleSmileysAndPeopleCategory(), new GoogleAnimalsAndNatureCategory(), new GoogleFoodAndDrinkCategory(), new GoogleActivitiesCategory(), new GoogleTravelAndPlacesCategory(), new GoogleObjectsCategory(), new GoogleSymbolsCategory(), new GoogleFlagsCategory()};
    }
}
