/*
 * Holds the signed-in user's session and profile in static fields that the whole process shares,
 * read and written through plain static getters and setters with no locking. initData fills the
 * token and profile from a LoginBean after login. clear wipes the tokens and the verification
 * state. Nothing here is persisted. The public int flags hold feature permissions that other code
 * sets and reads directly.
 */
package com.welmenix.sursoft.utils;

import com.welmenix.sursoft.http.response.LoginBean;
import com.welmenix.sursoft.http.response.UserEntity;

public class DataCenter{

    public static boolean logEnable = true;
    /**
     * Starts as "" and clear sets it back to "", so callers can test for no session with an empty
     * check rather than a null check.
     */
    private static String token = "";
    /**
     * Set only through setAppAccessToken: initData leaves it unchanged, while clear resets it to
     * "".
     */
    private static String appAccessToken = "";
    private static String userPid = "";
    private static String imUid = "";
    private static String userName = "";
    private static long no;
    private static boolean needUpdate;
    private static String realname = "";
    private static String phone = "";
    private static String avator = "";
    private static int gender;
    private static String brithday = "";
    private static String inviterUserPid = "";
    private static boolean needupdateService;
    /**
     * Defaults to "101", and neither clear nor initData resets it, so the school set before login
     * carries across sessions until setSchoolId is called.
     */
    private static String schoolId = "101";
    private static String nickname = "";
    private static float fontSizeScale;
    private static int topMargin;
    /**
     * Starts as a UserEntity built from three empty strings, so getTempEntity returns a non-null
     * object until setTempEntity stores something else.
     */
    private static UserEntity tempEntity = new UserEntity("", "", "");
    /**
     * Both clear and initData set this back to false.
     */
    private static boolean readVerifyStatus = false;

    /**
     * Both clear and initData put this back to 3.
     */
    private static int verifyStatus = 3;	 //实名认证状态  0:审核成功  1: 资料不全  2：等待审核   3：未提交数据


    private static boolean needupdateHome = false;

    // 栏目设置相关权限
    public static int ifFrame;
    public static int ifApp;							// 链接管理权限
    public static int ifChannel;						// 栏目管理权限
    public static int ifSensitiveWord;					// 敏感词管理
    /**
     * Only ifMember starts at 1; every other flag starts at 0 until assigned, and neither clear
     * nor initData touches any of them.
     */
    public static int ifMember = 1;						// 人员管理权限
    // 成就中心的权限
    public static int ifDonation;						// 赞赏捐赠
    public static int ifDonationRecord;					// 捐赠记录
    public static int ifOrganization;
    public static int ifInformation;						// 校园资讯
    public static int ifNews;							// 新闻稿件
    public static int ifActivity;								// 活动预览
    public static int ifAddActivity;									// 添加活动
    public static int ifActivityLike;							// 点赞
    public static int ifActivityShare;							// 转发
    public static int ifActivityDiscuss;						// 讨论
    public static boolean isAppStroe = true;

    public static String getRealname() {
        return realname;
    }

    public static void setRealname(String realname) {
        DataCenter.realname = realname;
    }

    public static int getVerifyStatus() {
        return verifyStatus;
    }

    public static void setVerifyStatus(int verifyStatus) {
        DataCenter.verifyStatus = verifyStatus;
    }

    public static boolean isNeedupdateHome() {
        return needupdateHome;
    }

    public static void setNeedupdateHome(boolean needupdateHome) {
        DataCenter.needupdateHome = needupdateHome;
    }

    public static float getFontSizeScale() {
        return fontSizeScale;
    }

    public static void setFontSizeScale(float fontSizeScale) {
        DataCenter.fontSizeScale = fontSizeScale;
    }

    public static boolean isReadVerifyStatus() {
        return readVerifyStatus;
    }

    public static void setReadVerifyStatus(boolean readVerifyStatus) {
        DataCenter.readVerifyStatus = readVerifyStatus;
    }

    public static UserEntity getTempEntity() {
        return tempEntity;
    }

    public static void setTempEntity(UserEntity tempEntity) {
        DataCenter.tempEntity = tempEntity;
    }

    public static String getNickname() {
        return nickname;
    }

    public static void setNickname(String nickname) {
        DataCenter.nickname = nickname;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        DataCenter.token = token;
    }

    public static String getAppAccessToken() {
        return appAccessToken;
    }

    public static void setAppAccessToken(String appAccessToken) { DataCenter.appAccessToken = appAccessToken;}

    public static String getUserPid() {
        return userPid;
    }

    public static void setUserPid(String userPid) {
        DataCenter.userPid = userPid;
    }

    public static String getImUid() {
        return imUid;
    }

    public static void setImUid(String imUid) {
        DataCenter.imUid = imUid;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        DataCenter.userName = userName;
    }

    public static long getNo() {
        return no;
    }

    public static void setNo(long no) {
        DataCenter.no = no;
    }

    public static boolean isNeedUpdate() {
        return needUpdate;
    }

    public static void setNeedUpdate(boolean needUpdate) {
        DataCenter.needUpdate = needUpdate;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        DataCenter.phone = phone;
    }

    public static String getAvator() {
        return avator;
    }

    public static void setAvator(String avator) {
        DataCenter.avator = avator;
    }

    public static int getGender() {
        return gender;
    }

    public static void setGender(int gender) {
        DataCenter.gender = gender;
    }

    public static String getBrithday() {
        return brithday;
    }

    public static void setBrithday(String brithday) {
        DataCenter.brithday = brithday;
    }

    public static String getInviterUserPid() {
        return inviterUserPid;
    }

    public static void setInviterUserPid(String inviterUserPid) {
        DataCenter.inviterUserPid = inviterUserPid;
    }

    public static boolean isNeedupdateService() {
        return needupdateService;
    }

    public static void setNeedupdateService(boolean needupdateService) {
        DataCenter.needupdateService = needupdateService;
    }

    public static String getSchoolId() {
        return schoolId;
    }

    public static void setSchoolId(String schoolId) {
        DataCenter.schoolId = schoolId;
    }

    public static int getTopMargin() {
        return topMargin;
    }

    public static void setTopMargin(int topMargin) {
        DataCenter.topMargin = topMargin;
    }

    /**
     * Resets only the two tokens, the verification fields and realname. userPid, imUid, the other
     * profile fields, schoolId, tempEntity and the permission flags keep their last values after
     * this call.
     */
    public static void clear(){
        token = "";
        appAccessToken = "";
        readVerifyStatus = false;
        verifyStatus = 3;
        realname = "";
    }

    /**
     * bean, its access token and its user must be non-null, since each is dereferenced without a
     * check, and getNo() must be non-null because it is unboxed. realname is cleared rather than
     * taken from the bean, and appAccessToken is left as it was.
     */
    public static void  initData(LoginBean bean){
        realname = "";
        token = bean.getAccessToken().getAccessToken();
        userPid = bean.getUser().getUserPid();
        imUid = bean.getUser().getImUid();
        no = bean.getUser().getNo().intValue();
        userName = bean.getUser().getUserName();
        phone = bean.getUser().getPhone();
        avator = bean.getUser().getAvator();
        gender = bean.getUser().getGender();
        brithday = bean.getUser().getBirthdate();
        inviterUserPid = bean.getUser().getInviterUserPid();
        nickname = bean.getUser().getNickname();

        // A fresh login always restarts verification as not read with status 3, so a status from
        // the previous user does not carry over.
        readVerifyStatus = false;
        verifyStatus = 3;
    }
}
