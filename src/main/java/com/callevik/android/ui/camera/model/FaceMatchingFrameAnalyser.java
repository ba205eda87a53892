package com.callevik.android.ui.camera.model;

/**
 * Face matching for the camera's face mode. Holds the matcher that compares two face embeddings
 * (as made by face.FaceNetModel / face.FaceEmbedder). CameraActivity's use of it as the frame
 * analyser of its face mode is not written yet.
 */
public class FaceMatchingFrameAnalyser {

    public static final EmbeddingMatcher matcher = new EmbeddingMatcher();

    /**
     * Compares face embeddings: the smaller the distance, the likelier the same person.
     */
    public static class EmbeddingMatcher {

        /**
         * The Euclidean (L2) distance between two embeddings of the same length, e.g. 0 for
         * equal ones.
         */
        public float computeDistance(float[] first, float[] second) {
            float sum = 0f;
            for (int i = 0; i < first.length; i++) {
                float difference = first[i] - second[i];
                sum += difference * difference;
            }
            return (float) Math.sqrt(sum);
        }
    }
}
