package app.details;

import app.catalog.Chapter;
import app.catalog.StreamSource;
import app.inappmessaging.HostContext;

import fragment.HostActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import source.picker.PlayerInfo;
import source.picker.ShowStartCallback;

import urls.UrlEncoder;

/**
 * Starts playback of the chapter's first source. The argument passed to invoke is ignored.
 */
public final class PlaybackStarter implements Function1 {
    public final Chapter item;
    public final HostContext holder;
    public final ShowStartCallback listener;
    public final PlayerInfo playerInfo;

    public PlaybackStarter(Chapter item, HostContext holder, ShowStartCallback listener, PlayerInfo playerInfo) {
        this.item = item;
        this.holder = holder;
        this.listener = listener;
        this.playerInfo = playerInfo;
    }

    @Override
    public final Object invoke(Object obj) {
        String decode;
        // Only sources.get(0) is used, so an empty list throws IndexOutOfBoundsException. When
        // StringsKt.p holds for its name and "(Navegador)", the link goes to SourceLauncher.start
        // instead.
        if (StringsKt.p(((StreamSource) this.item.sources.get(0)).name, "(Navegador)")) {
            SourceLauncher.start((HostActivity) this.holder.host, ((StreamSource) this.item.sources.get(0)).link, this.listener);
            return Unit.INSTANCE;
        }
        // For example, chapterId 12 gives "tv/12".
        String str = "tv/" + this.item.chapterId;
        String displayTitle = this.item.displayTitle();
        String name = ((StreamSource) this.item.sources.get(0)).name;
        String image = this.item.image;
        // A null image is passed on as null rather than decoded.
        if (image != null) {
            decode = UrlEncoder.decode(image);
        } else {
            decode = null;
        }
        SourceLauncher.decodeAndResolve(this.holder, str, displayTitle, name, decode, ((StreamSource) this.item.sources.get(0)).link, this.playerInfo, this.listener);
        return Unit.INSTANCE;
    }
}
