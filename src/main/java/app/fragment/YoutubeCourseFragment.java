/*
 * Shows one course page: a title and a WebView holding an iframe whose source comes from a map
 * kept in the fragment arguments. setCourse stores the map, and onCreateView reads its "title" and
 * "src" keys when the view is built.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brarono.anxietylog.R;

import java.util.HashMap;

public class YoutubeCourseFragment extends Fragment {

    private HashMap<String, String> courseData;

    /**
     * This must be called before the view is created, because onCreateView reads the "title" and
     * "src" keys from this map. It is kept in the arguments, which outlive a recreation.
     */
    public void setCourse(HashMap<String, String> course) {
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_youtube_course_page, container, false);
        TextView title = v.findViewById(R.id.title);
        WebView webView = v.findViewById(R.id.webview);

        // Reading from the arguments rather than a field means the map is still there after
        // recreation; requireArguments throws if no arguments were set.
        courseData = (HashMap<String, String>) requireArguments().getSerializable("course");
        title.setText(courseData.get("title"));
        // The doubled percent sign yields a literal "100%" width in the output, while %s takes the
        // "src" value.
        String iframeCode = String.format(
                "<iframe style=\"width:100%%; height:260px;\" src=\"%s\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>",
                courseData.get("src")
        );

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load navigations itself instead of handing
                // them to another app.
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Scripts in the loaded HTML, including the embedded frame, run only with this enabled.
        webSettings.setJavaScriptEnabled(true);

        webView.loadData(iframeCode, "text/html", "utf-8");

        return v;
    }

}
