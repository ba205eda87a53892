package com.callevik.android.ui.camera.model;

import android.content.Context;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import facenet.FaceNetModel;

/**
 * Face matching for the camera's face mode: the frame analyser embeds each camera frame with the
 * FaceNet model and keeps the last embedding. Holds the matcher that compares two face embeddings
 * (as made by face.FaceNetModel / face.FaceEmbedder or facenet.FaceNetModel).
 */
public class FaceMatchingFrameAnalyser implements ImageAnalysis.Analyzer {

    public static final EmbeddingMatcher matcher = new EmbeddingMatcher();

    private final FaceNetModel model;
    /** The embedding of the last analysed frame, null before the first. */
    public volatile float[] lastEmbedding;

    /** The context is the screen it analyses for; embedding needs only the model. */
    public FaceMatchingFrameAnalyser(Context context, FaceNetModel model) {
        this.model = model;
    }

    /** The frame is closed once embedded, so the camera hands on the next one. */
    @Override
    public void analyze(ImageProxy image) {
        try {
            lastEmbedding = model.getFaceEmbedding(image.toBitmap());
        } finally {
            image.close();
        }
    }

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
