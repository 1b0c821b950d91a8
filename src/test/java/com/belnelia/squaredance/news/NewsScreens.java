package com.belnelia.squaredance.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnelia.squaredance.R;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** What the news tests do in the user's or the host's place. */
final class NewsScreens {

    private NewsScreens() {
    }

    /** A tap, after the app's 500 ms double-tap guard (CommonUtils.isDoubleClick). */
    static void tap(View view) {
        try {
            // Sleeps past the 500 ms guard so that a tap coming soon after an earlier one still
            // counts as a click.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** The user scrolls the list until its last row shows. */
    static void scrollToEnd(ListView list) {
        // 20000 px is tall enough that the last row lies inside the list, so a scroll state change
        // reads as reaching the end.
        layout(list, 20000);
        // The list's listener is read from its field, so the scroll reaches the same listener the
        // app set.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** InfoActivity's WebView, its list's header. */
    static WebView webView(ListView list) {
        // Position 0 of the header adapter is the header, which getView hands back as the WebView
        // itself.
        return (WebView) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
    }

    /**
     * The WebView host's part, which Robolectric's WebView does not do: fetches the page the
     * WebView was told to load (through the server stand-in) and reports it finished.
     */
    static String finishPage(WebView web) throws IOException {
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String html;
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            html = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        // Reported only after the whole body has been read, so the page is fully served before the
        // client hears it finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return html;
    }

    static boolean shows(ImageView view, int resId) {
        return shadowOf(view.getDrawable()).getCreatedFromResId() == resId;
    }

    static boolean collected(ImageView view) {
        return shows(view, R.mipmap.collecton_icon);
    }
}
