/*
 * Implements the emoji library's EmojiProvider by returning a fixed set of eight categories. Six
 * come from the library's Google category package, and two (animals and nature, activities) are
 * app-local classes.
 */
package app.emoji.resources;

import com.vanniktech.emoji.EmojiProvider;

import app.emoji.categories.GoogleAnimalsAndNatureCategory;
import app.emoji.categories.GoogleActivitiesCategory;
import com.vanniktech.emoji.google.category.FlagsCategory;
import com.vanniktech.emoji.google.category.FoodAndDrinkCategory;
import com.vanniktech.emoji.google.category.ObjectsCategory;
import com.vanniktech.emoji.google.category.SmileysAndPeopleCategory;
import com.vanniktech.emoji.google.category.SymbolsCategory;
import com.vanniktech.emoji.google.category.TravelAndPlacesCategory;

public final class EmojiCategoryProvider implements EmojiProvider {

    @Override
    public com.vanniktech.emoji.emoji.EmojiCategory[] getCategories() {
        // Callers receive the categories in this order, smileys first and flags last; each call
        // builds a new array and new category instances.
        return new com.vanniktech.emoji.emoji.EmojiCategory[]{new SmileysAndPeopleCategory(), new GoogleAnimalsAndNatureCategory(), new FoodAndDrinkCategory(), new GoogleActivitiesCategory(), new TravelAndPlacesCategory(), new ObjectsCategory(), new SymbolsCategory(), new FlagsCategory()};
    }
}
