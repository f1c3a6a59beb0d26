/*
 * Holds a topic page: the topic info, its content list and a list of related topics, each with its
 * own content. invalidate creates and invalidates whatever is missing. operateData processes the
 * topic info, numbers the content items, then hands the request id to every related topic, which
 * numbers its own items.
 */
package com.mobile.videonews.li.video.net.http.protocol.columes;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;

import java.util.ArrayList;
import java.util.List;

//话题首页数据
public class TagProtocol extends BaseNextUrlProtocol {
    /**
     * tagInfo	object	话题信息
     * contList	array	该话题包含的内容列表
     * relateTagList	object数组	相关的话题列表，每个对象包含 tagId、name、contList
     */

    private TagInfo tagInfo;
    private List<ListContInfo> contList;
    private List<TagRelateListProtocol> relateTagList;

    @Override
    public void invalidate() {
        super.invalidate();
        if(tagInfo ==null){
            tagInfo =new TagInfo();
        }
        tagInfo.invalidate();
        if(contList ==null){
            contList =new ArrayList<>();
        }
        for(ListContInfo info: contList){
            info.invalidate();
        }
        if(relateTagList ==null){
            relateTagList =new ArrayList<>();
        }
        // Each related topic's invalidate also defaults its id, name and content list, so nested
        // lists are non-null before operateData.
        for(TagRelateListProtocol info: relateTagList){
            info.invalidate();
        }
    }

    /**
     * Call only after invalidate, since tagInfo and both lists are used without null checks.
     * contList items get their 1-based position, the list size and the request id; the second of
     * ten logs position 2, count 10.
     */
    @Override
    public void operateData() {
        super.operateData();
        tagInfo.operateData();
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo info = contList.get(i);
            info.setLogCount(contList.size());
            info.setLogPosition(i+1);
            info.setReqId(getReqId());
            info.operateData();
        }
        // Related topics get the request id but no position or count themselves. Setting it before
        // their operateData lets each topic copy the same id onto its nested content items,
        // numbered from 1 within that topic.
        for (TagRelateListProtocol info : relateTagList) {
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public List<TagRelateListProtocol> getRelateTagList() {
        return relateTagList;
    }

    public void setRelateTagList(List<TagRelateListProtocol> relateTagList) {
        this.relateTagList = relateTagList;
    }




}
