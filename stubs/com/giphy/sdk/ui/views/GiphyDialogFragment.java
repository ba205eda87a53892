// Stand-in for com.giphy.sdk.ui.views.GiphyDialogFragment (Giphy SDK, not served): the GIF picker.
// It searches Giphy's web API (GET /v1/gifs/search) for the text typed and lists the GIFs found by
// title; the one tapped goes to the listener and the picker closes. The API's address is the
// system property "giphy.api.base" (Giphy's own by default), which the start and the test host
// point at the backend stand-in's GIF search on this machine. Closing reports onDismissed.
package com.giphy.sdk.ui.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GiphyDialogFragment extends DialogFragment {

    public static final Companion Companion = new Companion();

    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm, GPHContentType selectedContentType);

        void onDismissed(GPHContentType selectedContentType);

        void didSearchTerm(String term);
    }

    public static final class Companion {
        private Companion() {
        }

        public GiphyDialogFragment newInstance(GPHSettings settings, String apiKey, Boolean verificationMode) {
            GiphyDialogFragment fragment = new GiphyDialogFragment();
            fragment.settings = settings;
            fragment.apiKey = apiKey;
            return fragment;
        }
    }

    private GPHSettings settings = new GPHSettings();
    private String apiKey;
    private GifSelectionListener listener;
    private final List<Media> found = new ArrayList<>();

    public void setGifSelectionListener(GifSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout picker = new LinearLayout(inflater.getContext());
        picker.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(inflater.getContext());
        search.setHint("Search GIFs");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        picker.addView(search);
        ListView gifs = new ListView(inflater.getContext());
        ArrayAdapter<String> titles = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        gifs.setAdapter(titles);
        picker.addView(gifs);
        search.setOnEditorActionListener((view, action, event) -> {
            String term = search.getText().toString().trim();
            if (listener != null) {
                listener.didSearchTerm(term);
            }
            new Thread(() -> {
                List<Media> results = search(term);
                new Handler(Looper.getMainLooper()).post(() -> {
                    found.clear();
                    found.addAll(results);
                    titles.clear();
                    for (Media media : results) {
                        titles.add(media.getTitle());
                    }
                });
            }).start();
            return true;
        });
        gifs.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onGifSelected(found.get(position), search.getText().toString().trim(), settings.getSelectedContentType());
            }
            dismiss();
        });
        return picker;
    }

    /** The GIFs Giphy's search answers for the term ({data: [{title, url, images: {original: {url}}}]}); none on a failure. */
    private List<Media> search(String term) {
        List<Media> results = new ArrayList<>();
        try {
            URL url = new URL(System.getProperty("giphy.api.base", "https://api.giphy.com/").replaceAll("/?$", "/")
                    + "v1/gifs/search?api_key=" + URLEncoder.encode(String.valueOf(apiKey), "UTF-8") + "&q=" + URLEncoder.encode(term, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                JSONArray data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject gif = data.getJSONObject(i);
                    results.add(new Media(gif.getString("url"), gif.getString("title"),
                            gif.getJSONObject("images").getJSONObject("original").getString("url")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed(settings.getSelectedContentType());
        }
    }
}
