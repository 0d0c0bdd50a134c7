package knf.work.tools.decoder.hackveneno

import android.content.Context
import app.extractors.*
import app.js.DecodeResult
import app.js.LinkDecoder
import knf.work.tools.decoder.VideoDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Picks the extractor for a link: a "<name>::" prefix first, then the first extractor whose own
 * check takes the link. Mp4 takes any .mp4/.mkv link, so it comes last.
 */
object Decoder : VideoDecoder {
    private val decoders: List<LinkDecoder> = listOf(
        AnonFilesExtractor(), AparatExtractor(), CyberfileExtractor(), DiskYandexExtractor(),
        DoodExtractor(), DriveExtractor(), DroploadExtractor(), EmbedgramExtractor(),
        EvoloadExtractor(), FembedExtractor(), FirestreamExtractor(), GoUnlimitedExtractor(),
        GoodStreamExtractor(), HexUploadExtractor(), HydraVenomExtractor(), JawCloudExtractor(),
        KrakenFilesExtractor(), LionExtractor(), ListeamedExtractor(), MixDropExtractor(),
        MyStreamExtractor(), StreamWishExtractor(), StreamlareExtractor(), SuperVideoExtractor(),
        TurboVidExtractor(), UDropExtractor(), UpstreamExtractor(), UserscloudExtractor(),
        VidaraExtractor(), VideosShExtractor(), VidnestExtractor(), VidsonicExtractor(),
        VoeExtractor(), VtubeExtractor(), VudeoExtractor(), YourUploadExtractor(),
        ZippyShareExtractor(), ZplayerExtractor(), Mp4Extractor(),
    )

    // Extractors block on the network and some wait for the main thread, so they run on IO.
    override suspend fun decode(context: Context, link: String): DecodeResult? = withContext(Dispatchers.IO) {
        decoders.firstNotNullOfOrNull { it.load(context, link, true) }
            ?: decoders.firstNotNullOfOrNull { it.load(context, link, false) }
    }
}
