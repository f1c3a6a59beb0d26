/*
 * Holds a user's profile: id, nickname, picture, signature, level, several flags kept as strings,
 * contact and area fields, a society id map, an optional AppShareInfo and a list of ListContInfo
 * entries. invalidate() normalizes the strings to "", replaces a null map or list with an empty
 * one and recurses into the nested objects. operateData() then passes the list size, a 1-based
 * position and this user's request id down to each content entry. invalidate() has to run first,
 * since operateData() loops over contList without checking it for null.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息（作者、评论人、登录用户）。
 */
public class UserInfo extends BaseLogProtocol {

    private String userId;
    private String nickname;
    private String pic;
    private String signature;
    private String level;
    private String isFollow;
    private String isBianke;
    /** "1" for a user who shoots for the app (the older screens' flag). */
    private String isPaike;
    private String biankeType;
    private String hasAlbum;
    private String isSetPwd;
    private String isSetInterest;
    private String mobile;
    private String mail;
    private String sex;
    private String area;
    private String backgroundImg;
    private Map<String, String> societyIdMap;
    private AppShareInfo shareInfo;
    private List<ListContInfo> contList;

    /**
     * Every string field except isPaike goes through the same null-or-empty test, so after this
     * call getIsPaike() may still return null while the other string getters return a value or "".
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        if (TextUtils.isEmpty(pic)) {
            pic = "";
        }
        if (TextUtils.isEmpty(signature)) {
            signature = "";
        }
        if (TextUtils.isEmpty(level)) {
            level = "";
        }
        if (TextUtils.isEmpty(isFollow)) {
            isFollow = "";
        }
        if (TextUtils.isEmpty(isBianke)) {
            isBianke = "";
        }
        if (TextUtils.isEmpty(biankeType)) {
            biankeType = "";
        }
        if (TextUtils.isEmpty(hasAlbum)) {
            hasAlbum = "";
        }
        if (TextUtils.isEmpty(isSetPwd)) {
            isSetPwd = "";
        }
        if (TextUtils.isEmpty(isSetInterest)) {
            isSetInterest = "";
        }
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        if (TextUtils.isEmpty(mail)) {
            mail = "";
        }
        if (TextUtils.isEmpty(sex)) {
            sex = "";
        }
        if (TextUtils.isEmpty(area)) {
            area = "";
        }
        if (TextUtils.isEmpty(backgroundImg)) {
            backgroundImg = "";
        }
        // A null map becomes an empty HashMap, so getSocietyIdMap() can be queried without a null
        // check; existing entries are left untouched.
        if (societyIdMap == null) {
            societyIdMap = new HashMap<>();
        }
        // shareInfo is not created when missing: it is invalidated only if present, so
        // getShareInfo() can still be null after this call, unlike contList and societyIdMap.
        if (shareInfo != null) {
            shareInfo.invalidate();
        }
        // An absent content list becomes empty, which operateData() relies on when it loops over
        // contList.
        if (contList == null) {
            contList = new ArrayList<ListContInfo>();
        }
        for (ListContInfo info : contList) {
            info.invalidate();
        }
    }

    /**
     * shareInfo is processed first and, unlike the content entries, is not given a count, position
     * or request id here.
     */
    @Override
    public void operateData() {
        super.operateData();
        if (shareInfo != null) {
            shareInfo.operateData();
        }
        // Positions are 1-based: a list of four entries yields logPosition 1 to 4, each with
        // logCount 4 and this user's getReqId(). All three are set before the entry's own
        // operateData() runs.
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo info = contList.get(i);
            info.setLogCount(contList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsBianke() {
        return isBianke;
    }

    /**
     * This class has no setter for isPaike, and invalidate() leaves it as it is.
     */
    public String getIsPaike() {
        return isPaike;
    }

    public void setIsBianke(String isBianke) {
        this.isBianke = isBianke;
    }

    public String getBiankeType() {
        return biankeType;
    }

    public void setBiankeType(String biankeType) {
        this.biankeType = biankeType;
    }

    public String getHasAlbum() {
        return hasAlbum;
    }

    public void setHasAlbum(String hasAlbum) {
        this.hasAlbum = hasAlbum;
    }

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public String getIsSetInterest() {
        return isSetInterest;
    }

    public void setIsSetInterest(String isSetInterest) {
        this.isSetInterest = isSetInterest;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public Map<String, String> getSocietyIdMap() {
        return societyIdMap;
    }

    public void setSocietyIdMap(Map<String, String> societyIdMap) {
        this.societyIdMap = societyIdMap;
    }

    public AppShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(AppShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
