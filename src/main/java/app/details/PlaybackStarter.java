/*
 * Starts playback of a chapter's first stream source when invoked; the Boolean argument is
 * ignored. A source marked for the browser goes to the embedded browser with listener. Any other
 * source is handed to PlaybackLinks.decodeAndResolve with the chapter key, display title, source
 * name, decoded image, link, playerInfo and listener.
 */
package app.details;

import app.catalog.Chapter;
import app.catalog.StreamSource;
import app.inappmessaging.HostContext;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import urls.UrlEncoder;

public final class PlaybackStarter implements Function1<Boolean, Unit> {
    public final Chapter item;
    public final HostContext holder;
    public final Function0<Unit> listener;
    public final Function2<String, Integer, Snackbar> playerInfo;

    public PlaybackStarter(Chapter item, HostContext holder, Function0<Unit> listener, Function2<String, Integer, Snackbar> playerInfo) {
        this.item = item;
        this.holder = holder;
        this.listener = listener;
        this.playerInfo = playerInfo;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        String decode;
        // Only sources.get(0) is used, so an empty list throws IndexOutOfBoundsException. When
        // its name contains "(Navegador)", the link opens in the embedded browser
        // instead.
        if (StringsKt.contains(((StreamSource) this.item.sources.get(0)).name, "(Navegador)", false)) {
            PlaybackLinks.INSTANCE.openEmbedBrowser((FragmentActivity) this.holder.host, ((StreamSource) this.item.sources.get(0)).link, this.listener);
            return Unit.INSTANCE;
        }
        // The key joins "tv/" with the chapter ID, so an ID of 42 gives "tv/42".
        String videoKey = "tv/" + this.item.getId();
        String displayTitle = this.item.displayTitle();
        String name = ((StreamSource) this.item.sources.get(0)).name;
        String image = this.item.image;
        // A missing image is not decoded; null is passed on as the image argument instead.
        if (image != null) {
            decode = UrlEncoder.decode(image);
        } else {
            decode = null;
        }
        PlaybackLinks.INSTANCE.decodeAndResolve(this.holder, videoKey, displayTitle, name, decode, ((StreamSource) this.item.sources.get(0)).link, this.playerInfo, this.listener);
        return Unit.INSTANCE;
    }
}
