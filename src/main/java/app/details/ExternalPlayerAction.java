/*
 * Opens a video link in a fixed external player package and falls back to a system chooser if that
 * launch throws. The link is URL-decoded before parsing. Both intents carry the title and the
 * video's header array as extras, and onDone runs after whichever launch succeeds.
 */
package app.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.js.Quality;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import urls.UrlEncoder;

public final class ExternalPlayerAction implements Function0<Unit> {
    public final Context context;
    public final Function0 onDone;
    public final Quality video;
    public final String title;

    public ExternalPlayerAction(Context context, Function0 fn, Quality video, String title) {
        this.context = context;
        this.onDone = fn;
        this.video = video;
        this.title = title;
    }

    @Override
    public final Unit invoke() {
        Context context = this.context;
        Quality video = this.video;
        String title = this.title;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            String decode = UrlEncoder.decode(video.link);
			Uri parse = Uri.parse(decode);
			intent.setDataAndType(parse, "video/mp4");
            // Pinning the package makes the launch throw when no activity in that package handles
            // it, which sends control to the catch branch.
            intent.setPackage("com.dgdev.dgplayer");
            intent.putExtra("headers", video.toHeaderArray());
            intent.putExtra("title", title);
            context.startActivity(intent);
        } catch (Exception ignored) {
            String decode = UrlEncoder.decode(video.link);
            Uri parse = Uri.parse(decode);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(parse, "video/*");
            intent.putExtra("title", title);
            intent.putExtra("secure_uri", true);
            intent.putExtra("headers", video.toHeaderArray());
            Intent createChooser = Intent.createChooser(intent, "Reproducir en");
            context.startActivity(createChooser);
        }
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
