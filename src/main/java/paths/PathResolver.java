package paths;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * Turns a JSON-patch path of a form answer ("/section/2/field") into the title of the field it
 * names, read from the form's schema. Array indexes in the path are passed over.
 */
public class PathResolver {

    /**
     * @return the localised title of the field the path ends at, or null when the schema has no
     * such field.
     */
    public String resolve(ModelSchemaProperty root, String[] segments) {
        ModelSchemaProperty current = root;
        ModelSchemaProperty found = null;
        for (String segment : segments) {
            if (segment == null || segment.isEmpty() || segment.matches("\\d+") || "-".equals(segment)) {
                continue;
            }
            if (current == null) {
                return null;
            }
            if (current.getProperties() == null && current.getItems() != null) {
                current = current.getItems();
            }
            if (current.getProperties() == null || !current.getProperties().containsKey(segment)) {
                return null;
            }
            found = current.getProperties().get(segment);
            current = found;
        }
        return found != null ? found.getLocalisedTitle() : null;
    }
}
