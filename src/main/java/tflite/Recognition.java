package tflite;

/**
 * One result of an image classifier: the label's index as id, the label's text as title, and the
 * model's confidence in it (0..1).
 */
public class Recognition {

    private final String id;
    private final String title;
    private final Float confidence;

    public Recognition(String id, String title, Float confidence) {
        this.id = id;
        this.title = title;
        this.confidence = confidence;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Float getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        return "[" + id + "] " + title + " (" + confidence + ")";
    }
}
