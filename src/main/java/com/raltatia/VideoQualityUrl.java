/*
 * Chooses which stream key to request from a quality string and a StreamingFormat, then looks that
 * key up in the URL map parsed from response data. The constructor sets defaultQuality, and it
 * sets audioQuality only for the video-only qualities that need a separate audio stream.
 * resolveUrl returns a single UrlResult, a PairResult of video and audio URLs, or NoResult when a
 * needed URL fails the validator.
 */
package com.raltatia;

import android.text.TextUtils;

import java.util.HashMap;

public abstract class VideoQualityUrl extends BaseRequest2 {
    public VideoQuality audioQuality;
    public VideoQuality defaultQuality;
    public final TrafficKeyUtils urlParser;

    public VideoQualityUrl(
            ConfigStore paramFinder,
            EndpointSelector http,
            String videoQuality,
            StreamingFormat format,
            TrafficKeyUtils urlParser,
            Validator resolver) {
        super(paramFinder, http, resolver, 0);
        this.urlParser = urlParser;
        // A null or empty quality string falls back to the combined HD720 stream and leaves
        // audioQuality null.
        if (TextUtils.isEmpty(videoQuality)) {
            this.defaultQuality = VideoQuality.HD720_AUDIOVIDEO_MP4;
            return;
        }
        // The format is checked before the string, and LIVE before ADAPTIVE, so HLS or a string
        // such as "LIVE_ADAPTIVE" gives LIVE.
        if (StreamingFormat.HLS == format || videoQuality.contains("LIVE")) {
            this.defaultQuality = VideoQuality.LIVE;
            return;
        }
        if (StreamingFormat.DASH == format || videoQuality.contains("ADAPTIVE")) {
            this.defaultQuality = VideoQuality.ADAPTIVE;
            return;
        }
        // Switches on String hash codes, then confirms with equals()
        char baseIndex = 65535;
        int hashCode = videoQuality.hashCode();
        if (hashCode != 2300) {
            if (hashCode == 2641 && videoQuality.equals("SD")) {
                baseIndex = 1;
            }
        } else if (videoQuality.equals("HD")) {
            baseIndex = 0;
        }
        // "HD" and any unmatched string give HD720_AUDIOVIDEO_MP4, and "SD" gives
        // SD360_AUDIOVIDEO_MP4. For "HD" and "SD" this choice is final, since both skip the block
        // below.
        this.defaultQuality = baseIndex != 0 ? baseIndex != 1 ? VideoQuality.HD720_AUDIOVIDEO_MP4 : VideoQuality.SD360_AUDIOVIDEO_MP4 : VideoQuality.HD720_AUDIOVIDEO_MP4;
        // Every other string is replaced by a video-only quality paired with AUDIO_MP4. An unknown
        // string such as "FOO" therefore ends at HD720_VIDEO_MP4 plus audio, not the combined
        // stream chosen just above.
        if (!videoQuality.equals("SD") && !videoQuality.equals("HD")) {
            char videoIndex = 65535;
            // Maps SD_144, SD_240, SD_360 and SD_480 to the matching SD MP4 video qualities.
            // HD_720, HD_1080 and HD_1440 go to MP4, while HD_2160 and HD_4320 go to the 4K and 8K
            // WebM qualities.
            switch (videoQuality.hashCode()) {
                case -1853069437:
                    if (videoQuality.equals("SD_144")) {
                        videoIndex = 10;
                        break;
                    }
                    break;
                case -1853068480:
                    if (videoQuality.equals("SD_240")) {
                        videoIndex = 9;
                        break;
                    }
                    break;
                case -1853067457:
                    if (videoQuality.equals("SD_360")) {
                        videoIndex = 8;
                        break;
                    }
                    break;
                case -1853066434:
                    if (videoQuality.equals("SD_480")) {
                        videoIndex = 7;
                        break;
                    }
                    break;
                case 1511780026:
                    if (videoQuality.equals("HD_1080")) {
                        videoIndex = 2;
                        break;
                    }
                    break;
                case 1511783746:
                    if (videoQuality.equals("HD_1440")) {
                        videoIndex = 3;
                        break;
                    }
                    break;
                case 1511810716:
                    if (videoQuality.equals("HD_2160")) {
                        videoIndex = 4;
                        break;
                    }
                    break;
                case 1511872096:
                    if (videoQuality.equals("HD_4320")) {
                        videoIndex = 6;
                        break;
                    }
                    break;
                case 2126982898:
                    if (videoQuality.equals("HD_720")) {
                        videoIndex = 5;
                        break;
                    }
                    break;
            }
            switch (videoIndex) {
                case 2:
                    this.defaultQuality = VideoQuality.HD1080_VIDEO_MP4;
                    break;
                case 3:
                    this.defaultQuality = VideoQuality.HD1440_VIDEO_MP4;
                    break;
                case 4:
                    this.defaultQuality = VideoQuality.HD4K_VIDEO_WEBM;
                    break;
                case 5:
                    this.defaultQuality = VideoQuality.HD720_VIDEO_MP4;
                    break;
                case 6:
                    this.defaultQuality = VideoQuality.HD8K_VIDEO_WEBM;
                    break;
                case 7:
                    this.defaultQuality = VideoQuality.SD480_VIDEO_MP4;
                    break;
                case 8:
                    this.defaultQuality = VideoQuality.SD360_VIDEO_MP4;
                    break;
                case 9:
                    this.defaultQuality = VideoQuality.SD240_VIDEO_MP4;
                    break;
                case 10:
                    this.defaultQuality = VideoQuality.SD144_VIDEO_MP4;
                    break;
                default:
                    this.defaultQuality = VideoQuality.HD720_VIDEO_MP4;
                    break;
            }
            this.audioQuality = VideoQuality.AUDIO_MP4;
        }
    }

    @Override
    public UrlResult resolve(String data) {
        // Null or empty data returns NoResult without parsing.
        return TextUtils.isEmpty(data) ? new NoResult() : resolveUrl(data);
    }

    public final UrlResult resolveUrl(String data) {
        // The parsed map is keyed by each VideoQuality's getKey. A missing key yields null, which
        // is passed to validate like any other URL.
        HashMap map = this.urlParser.parseStreamUrls(data);
        String videoUrl = (String) map.get(this.defaultQuality.getKey());
        Validator urlValidator = (Validator) this.validator;
        // Video is validated first; when it fails, the audio URL is never looked up.
        if (!Validator.isValid(urlValidator.validate(videoUrl))) {
            return new NoResult();
        }
        VideoQuality audio = this.audioQuality;
        // audioQuality stays null for HD, SD, LIVE, ADAPTIVE and empty quality strings, giving a
        // single URL result.
        if (audio == null) {
            return new UrlResult(videoUrl);
        }
        String audioUrl = (String) map.get(audio.getKey());
        // Both URLs must pass for a PairResult; a valid video with an invalid audio still gives
        // NoResult.
        return Validator.isValid(urlValidator.validate(audioUrl)) ? new PairResult(videoUrl, audioUrl) : new NoResult();
    }
}
