package com.mobile.videonews.li.video.player;

import com.li.libaseplayer.base.StreamItem;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NormalPaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UgcContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.detail.UgcDetailProtocol;
import com.mobile.videonews.li.video.player.model.PlayData;

import java.util.ArrayList;
import java.util.List;

/**
 * 把接口返回的内容数据转换成播放器使用的 PlayData / StreamItem。
 * The content id becomes the play id, the content itself is kept as PlayData's content, and each
 * video address becomes one StreamItem whose name is the video id. Log and share info are left to
 * the callers, which know the page they play on.
 */
public class PlayerDataConverter {

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * One video address as a stream: the tag is its definition, the video id its name.
     */
    public static StreamItem toPlayerVideo(VideoInfo video) {
        StreamItem item = new StreamItem();
        item.setName(text(video.getVideoId()));
        item.setUrl(text(video.getUrl()));
        item.setDefinition(text(video.getTag()));
        item.setFormat(text(video.getFormat()));
        item.setDuration(text(video.getDuration()));
        item.setFileSize(text(video.getFileSize()));
        return item;
    }

    private static List<StreamItem> toStreams(List<VideoInfo> videos) {
        List<StreamItem> streams = new ArrayList<>();
        if (videos != null) {
            for (VideoInfo video : videos) {
                if (video != null) {
                    streams.add(toPlayerVideo(video));
                }
            }
        }
        return streams;
    }

    private static PlayData create(String contId, String title, String pic, List<StreamItem> streams, Object content) {
        PlayData data = new PlayData();
        data.setContId(contId);
        data.setTitle(text(title));
        data.setCoverUrl(pic);
        data.setPlayList(streams);
        if (streams.size() > 0) {
            data.selectItem(0);
        }
        data.setContent(content);
        return data;
    }

    public static PlayData fromDetailProtocol(DetailProtocol protocol) {
        if (protocol == null) {
            return null;
        }
        ContentInfo content = protocol.getContent();
        PlayData data = create(content.getContId(), content.getName(), content.getPic(), toStreams(content.getVideos()), content);
        data.setAspectRatio(content.getAspectRatio());
        data.setIsVideoPlus(content.getIsVideoPlus());
        if (protocol.getNextInfos() != null && protocol.getNextInfos().size() > 0) {
            data.setNextList(protocol.getNextInfos());
        } else {
            data.setNextInfo(protocol.getNextInfo());
        }
        // The episodes of an album are its contents.
        if (protocol.getAlbumInfo() != null) {
            data.setContentList(protocol.getAlbumInfo().getContList());
        }
        return data;
    }

    public static PlayData fromUgcDetailProtocol(UgcDetailProtocol protocol) {
        if (protocol == null) {
            return null;
        }
        UgcContentInfo content = protocol.getContent();
        PlayData data = create(content.getContId(), content.getName(), content.getPic(), toStreams(content.getVideos()), content);
        data.setAspectRatio(content.getAspectRatio());
        data.setIsVideoPlus(content.getIsVideoPlus());
        if (protocol.getNextInfos() != null) {
            data.setNextList(protocol.getNextInfos());
        }
        return data;
    }

    public static PlayData fromListContInfo(ListContInfo info) {
        PlayData data = create(info.getContId(), info.getName(), info.getPic(), toStreams(info.getVideos()), info);
        data.setAspectRatio(info.getAspectRatio());
        data.setVideoType(info.getVideoType());
        return data;
    }

    /**
     * A user video: its uploaded files are its streams; without files, its own address is the one
     * stream. The published content, when there is one, is kept as the content.
     */
    public static PlayData fromPaikeVideoInfo(PaikeVideoInfo info) {
        List<StreamItem> streams = new ArrayList<>();
        if (info.getVideoFiles() != null) {
            for (VideoFile file : info.getVideoFiles()) {
                if (file == null) {
                    continue;
                }
                StreamItem item = new StreamItem();
                item.setName(text(file.getId()));
                item.setUrl(text(file.getUrl()));
                item.setDefinition(text(file.getTag()));
                item.setFormat(text(file.getFormat()));
                item.setDuration(text(file.getDuration()));
                item.setFileSize(text(file.getFileSize()));
                item.setBitrate(text(file.getBitrate()));
                streams.add(item);
            }
        }
        if (streams.isEmpty() && info.getUrl() != null && info.getUrl().length() > 0) {
            StreamItem item = new StreamItem();
            item.setName(text(info.getVideoId()));
            item.setUrl(info.getUrl());
            item.setDefinition(text(info.getQuality()));
            item.setFormat(text(info.getFormat()));
            item.setDuration(text(info.getDuration()));
            item.setFileSize(text(info.getFileSize()));
            item.setBitrate(text(info.getBitrate()));
            streams.add(item);
        }
        Object content = info.getPubCont() != null ? info.getPubCont() : info;
        PlayData data = create(info.getContId(), info.getName(), info.getPic(), streams, content);
        data.setAspectRatio(info.getAspectRatio());
        return data;
    }

    /**
     * Only the video id is known: the one stream has no address yet and is looked up by its name
     * (the video id) when played.
     */
    public static PlayData fromNormalPaikeVideoInfo(NormalPaikeVideoInfo info) {
        List<StreamItem> streams = new ArrayList<>();
        StreamItem item = new StreamItem();
        item.setName(text(info.getVideoId()));
        item.setDuration(text(info.getDuration()));
        streams.add(item);
        PlayData data = create(null, info.getTitle(), info.getPic(), streams, info);
        data.setAspectRatio(info.getAspectRatio());
        return data;
    }
}
