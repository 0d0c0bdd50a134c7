/*
 * Offers a system chooser titled "Reproducir en" for a video link, then runs onDone. The link is
 * URL-decoded before parsing, and the type is left as any video. The title, a "secure_uri" flag
 * and the video's header array travel as extras.
 */
package app.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.js.Quality;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import urls.UrlEncoder;

public final class VideoChooserAction implements Function0<Unit> {
    public final Context context;
    public final Function0 onDone;
    public final Quality video;
    public final String title;

    public VideoChooserAction(Context context, Function0 fn, Quality video, String title) {
        this.context = context;
        this.onDone = fn;
        this.video = video;
        this.title = title;
    }

    @Override
    public final Unit invoke() {
        Intent intent = new Intent("android.intent.action.VIEW");

        String decode = UrlEncoder.decode(this.video.link);
        Uri parse = Uri.parse(decode);
        intent.setDataAndType(parse, "video/*");
        intent.putExtra("title", this.title);
        intent.putExtra("secure_uri", true);
        intent.putExtra("headers", this.video.toHeaderArray());
        Intent createChooser = Intent.createChooser(intent, "Reproducir en");
        // If startActivity throws, the exception propagates and onDone is skipped.
        this.context.startActivity(createChooser);
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
