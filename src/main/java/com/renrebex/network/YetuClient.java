package com.renrebex.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renrebex.applications.YetuApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client behind the app's server calls. Every method sends one request through
 * ParseHttpRetrunHandler to YetuUrl.BASE_URL + resource; the params travel encoded by login.Code
 * in the single field "params" (the handler adds wildto, version and language).
 * <p>
 * The operation is picked by the param "type". A type marked * is the one the callers put
 * (several when callers differ); the others are put by the method itself. Every method but
 * login, loginPhone, register, getCode and resetPWD adds the current user's user_id when the caller has
 * not put one (a caller that asks about another user puts that user's id itself).
 * "file:" names the form fields sent as files in a multipart POST (a path that is no file on
 * this device is left out and stays a plain param). uploadCertToQiNiu, uploadFileToQiNiu and
 * uploadTrackFileToQiNiu are answered with the stored file's name in a top-level "key"
 * (uploadTrackFileToQiNiu asks for its name in the param "key").
 * <pre>
 * method                         resource     type        GET/POST
 * login                          user         0*          POST
 * loginPhone                     user         0*          POST
 * upDataUserInfo                 user         1*          POST file: icon
 * register                       user         2*          POST
 * logout                         user         3*          POST
 * sendToken                      user         4*          POST
 * getCode                        user         5/7*        POST
 * resetPWD                       user         6*          POST
 * getUserInfo                    user         9/20*       GET
 * changePWD                      user         10*         POST
 * loginInit                      user         11*         GET
 * getOtherUserInfo               user         14/20/82*   GET
 * getNewsList                    user         15*         GET
 * getUserNewsDetail              user         16/18/19*   GET
 * getUserInfoHome                user         20          GET
 * updateUserPs                   user         21*         POST
 * setBgImg                       user         24*         POST file: bgImg
 * getUserFans                    user         40*         GET
 * UserAttention                  user         41          POST
 * getUserNewFriends              user         42*         GET
 * getMySuccess                   user         43*         GET
 * UserWhoSeenMe                  user         44*         GET
 * getDiscoverInfo                user         45*         GET
 * delMovingOrPinglun             user         47*         POST
 * getCollctions                  user         50*         GET
 * getNewCollctions               user         50*         GET
 * getFollowFriendsMsg            user         67*         GET
 * delFollowFriendsMsg            user         68*         POST
 * getBikeParameter               user         70/71*      GET
 * saveBikeParameter              user         72*         POST
 * getPersonalEquipment           user         74*         GET
 * operatorEquipment              user         75*         POST
 * delEquipment                   user         76*         POST
 * etBikeParameter                user         78*         POST
 * getCollctionsEvent             user         81*         GET
 * getMainBanner                  user         200         GET
 * searchUser                     user         201         GET
 * DeleteDiscoverInfo             user         202         POST
 * getTypeData                    user         203         GET
 * getMedalList                   user         204         GET
 * bindAccount                    user         205         POST
 * removeBindAccount              user         206         POST
 * getMyBindAccount               user         207         GET
 * changePublicName               user         208         POST
 * getCertificate                 user         209         GET
 * submitAuthentication           user         210         POST
 * getAuthenticationInfo          user         211         GET
 * getAuthenticationFailureInfo   user         212         GET
 * getAuthenticationFailureCause  user         213         GET
 * uploadCertToQiNiu              user         214         POST file: file
 * eventNewsComment               event        0*          POST
 * getEventList                   event        1/103*      GET
 * getApplyEventList              event        1*          GET
 * getEventDetail                 event        2           GET
 * getTiesanScore                 event        3*          GET
 * getEventShareList              event        4*          GET
 * eventNewsReport                event        5*          POST file: image0..n
 * getBannerList                  event        8*          GET
 * getEventPartDetail             event        10*         GET
 * getBrokeHistoryList            event        11*         GET
 * dropBroke                      event        12*         POST
 * forwardEventShare              event        13*         POST
 * getEventShareDetail            event        14*         GET
 * likeEventShare                 event        15*         POST
 * eventBrokeDetail               event        16*         GET
 * UpdateEventRegistionDocument   event        28*         POST file: photo
 * getEventPartListNew            event        40*         GET
 * getHasPraiseUsersTuiJian       event        50*         GET
 * getEventScore                  event        76*         GET
 * eventRecommendFirst            event        80*         GET
 * eventRecommendSecond           event        80*         GET
 * getRefundCast                  event        104*        GET
 * applyRefund                    event        105*        POST
 * getRefundDetail                event        106/110*    GET
 * changeName                     event        129*        POST
 * brokeEvent                     event        200         POST file: image
 * collectEvent                   event        201         POST
 * getEventAllShare               event        202         GET
 * getEventReportList             event        203         GET
 * getEventPictureList            event        204         GET
 * getEventPhotos                 event        205         GET
 * getImageBox                    event        206         GET
 * getEventVideoList              event        207         GET
 * getSelection                   event        208         GET
 * checkDymicTip                  event        209         GET
 * Inform                         event        210         POST
 * dymicCommentZan                event        211         POST
 * getEventBouns                  event        212         GET
 * getEventBounsNew               event        213         GET
 * getEventDate                   event        214         GET
 * getDateEventList               event        215         GET
 * getEventStyle                  event        216         GET
 * getNewEventStyle               event        217         GET
 * getRegisteFujia                event        218         GET
 * getReportPerson                event        219         GET
 * addReportPerson                event        220         POST
 * deleleReportPerson             event        221         POST
 * changeSelfPerson               event        222         POST
 * getRegisterDetail              event        223         GET
 * getApplyPersonDetail           event        224         GET
 * getRegistorDetail              event        225         GET
 * createNewOrder                 event        226         POST
 * getEventInsurance              event        227         GET
 * buy_Buy_Buy                    event        228         POST
 * getOrderDetail                 event        229         GET
 * getEventOrderDetail            event        230         GET
 * getChuyouOrderDetail           event        231         GET
 * getOrderList                   event        232         GET
 * getOrderListSearch             event        233         GET
 * cancelEventOrder               event        234         POST
 * delEventOrder                  event        235         POST
 * wildtoShareOrder               event        236         POST
 * wildtoCancleShareOrder         event        237         POST
 * wildtoShareDetail              event        238         GET
 * getEventRegistionDocument      event        239         GET
 * updateJoinDetail               event        240         POST file: photo
 * refundRequest                  event        241         POST
 * getAliPaySign                  event        242         GET
 * invadatePaySuccess             event        243         GET
 * getSponsorDetail               event        244         GET
 * getSponsorList                 event        245         GET
 * getSponsorMineList             event        246         GET
 * getSponsorEvent                event        247         GET
 * getSponsorOpinion              event        248         GET
 * setAttention                   event        249         POST
 * getSearchResult                event        250         GET
 * getFilterCityList              event        251         GET
 * getHistoryEvent                event        252         GET
 * getDianPingList                event        253         GET
 * getDianPingDetail              event        254         GET
 * writeDianPing                  event        255         POST
 * getOpinion                     event        256         GET
 * delOpinion                     event        257         POST
 * getMyEventList                 event        258         GET
 * claimResult                    event        259         POST
 * claimTiesanTeam                event        260         POST
 * getEventScoreClaimDetail       event        261         GET
 * updateClainDetail              event        262         POST file: photo
 * getTeamApply                   event        263         GET
 * getMyTeamRegister              event        264         GET
 * publishNewReport               event        265         POST
 * publishSmallVideo              event        266         POST
 * uploadFileToQiNiu              event        267         POST file: file
 * (teamapply.TeamApplyRequest)
 *   deleteTeamRegister           event        268         POST
 *   removeTeamMember             event        269         POST
 * getLeaderBooleanEdit           league       200         GET
 * bulidAssociation               league       1*          POST file: image
 * getAssociationDetail           league       2/15/16*    GET
 * editAssociationMember          league       5*          POST
 * removeAssociationMember        league       6*          POST
 * answerFriendOrShetuan          league       8           POST
 * setAssociationBg               league       17*         POST file: image
 * updateFrindFromPhone           league       19*         POST
 * updateFrindFromSina            league       19*         POST
 * UploadFreind                   league       19          POST
 * getUserAssociation             league       21*         GET
 * getRankBoardNew                league       29/128*     GET
 * zanBoard                       league       30/89*      POST
 * addNewFriend                   league       33*         POST
 * changeTeamLeader               league       34*         POST
 * getTeamDetail                  league       37*         GET
 * setTiesanDetail                league       16/37*      POST
 * getHasPraiseUsers              league       90*         GET
 * getFreind                      league       201         GET
 * addFriendFromPhoneOrSina       league       202         POST
 * getTeamRank                    league       203         GET
 * revokedJionTeam                league       204         POST
 * revokedCreateTeam              league       205         POST
 * saveOneTeam                    league       206         POST
 * getNearClub                    league       207         GET
 * getNearTiesan                  league       208         GET
 * searchTiesan                   league       209         GET
 * getTeamNoticeList              league       210         GET
 * deleteTeamNotice               league       211         POST
 * issueTeamNotice                league       212         POST
 * setTeamNotice                  league       213         POST
 * getTeamBusiness                league       214         GET
 * getTeamBusinessCount           league       215         GET
 * deleteTeamBussiness            league       216         POST
 * getTeamMenberBoard             league       217         GET
 * getUserRankDetial              league       218         GET
 * getNewsInfoList                news         0*          GET
 * getInformationTypeList         news         2*          GET
 * getNewsInfoDetail              news         4/19*       GET
 * zan                            news         5*          POST
 * sendMessage                    news         6*          POST
 * sendVideoMessage               news         17*         POST
 * collectNewsPicture             news         200         POST
 * getNewsTabs                    news         201         GET
 * getNewsCommList                news         202         GET
 * getNewsComment                 news         203         GET
 * replyNewsComment               news         204         POST
 * delNewsComment                 news         205         POST
 * getVideoComment                news         206         GET
 * replyVideoComment              news         207         POST
 * delVideoComment                news         208         POST
 * getEventVideoListDiscover      news         209         GET
 * sendComment                    comment      2*          POST
 * getComment                     comment      4*          GET
 * commentPicture                 comment      6*          POST
 * replyComment                   comment      14*         POST
 * zanImageboxComment             comment      15*         POST
 * getPhotoComments               comment      200         GET
 * replyImageBoxCommment          comment      201         POST
 * delPhotoComment                comment      202         POST
 * CreateMarkStore                mark         2*          POST file: image
 * getMarkStoreList               mark         4*          GET
 * removeMarkDetail               mark         200         POST
 * likeUserShare                  mark         201         POST
 * downLoadRouteDetail            route        0/5*        GET
 * upRouteHistory                 route        2*          POST file: route_icon
 * CreateRuteStore                route        2*          POST
 * getRuteStoreList               route        4*          GET
 * getLoaderBoard                 route        6*          GET
 * upadatePs                      route        7*          POST
 * getTrackRiding                 route        9/10*       GET
 * setMapHide                     route        11*         POST
 * submitOnlineTrackDetail        route        81*         POST
 * upLoadTrack                    route        82*         POST
 * submitOnlineTrackAsyn          route        122*        POST
 * removeRuteStoreList            route        200         POST
 * getTrackList                   route        201         GET
 * uploadTrackFileToQiNiu         route        202         POST file: file
 * GetGroupList                   group        0/2*        GET
 * GetGroupListSearch             group        1*          GET
 * getAroundPosition              group        1*          GET
 * jionPosition                   group        4*          POST
 * delPositionNumber              group        7*          POST
 * createPositionByFriends        group        200         POST
 * createPositionByShetuan        group        201         POST
 * inviteFriendsToExistPosition   group        202         POST
 * exitPosition                   group        203         POST
 * disbandPositionByFriends       group        204         POST
 * getPositionSettings            group        205         GET
 * setPositionSettings            group        206         POST
 * updateLL                       group        207         POST
 * getOrderGallery                message      5*          GET
 * getDiscover                    message      200         GET
 * getOrderMessageList            message      201         GET
 * getScoreMessage                message      202         GET
 * cityWeatherDetail              weather.php  200         GET
 * getEventWeatherDetail          weather.php  201         GET
 * </pre>
 */
public class YetuClient {
    private String user = YetuUrl.UserInfo.login;
    private String route = YetuUrl.RuteStore.ruteStore;
    private String mark = YetuUrl.Mark.mark;
    private String comment = YetuUrl.Comment.comment;
    private String league = YetuUrl.League.league;
    private String news = YetuUrl.News.news;
    private String event = YetuUrl.Event.event;
    private String group = YetuUrl.Group.group;
    private String message = YetuUrl.Msg.msg;
    private String weather = YetuUrl.Weather.weather;

    /**
     * 第三方账号登录
     */
    public void login(IHttpListener httpListener, Map params) {
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 手机号加密码登录
     */
    public void loginPhone(IHttpListener httpListener, Map params) {
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 完善资料，iconPath 为头像图片，以表单文件 icon 上传
     */
    public void upDataUserInfo(IHttpListener httpListener, Map<Object, Object> params, String iconPath) {
        putUserId(params);
        Map<Object, Object> data = new HashMap<Object, Object>();
        if (iconPath != null) {
            data.put("icon", iconPath);
        }
        new ParseHttpRetrunHandler(user, true, data, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 退出登录
     */
    public void logout(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 上传推送 token 与 registration_id
     */
    public void sendToken(IHttpListener httpListener, Map params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 获取短信验证码
     */
    public void getCode(IHttpListener httpListener, Map<Object, Object> params) {
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 手机号注册
     */
    public void register(IHttpListener httpListener, Map<Object, Object> params) {
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 重置密码
     */
    public void resetPWD(IHttpListener httpListener, Map<Object, Object> params) {
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(IHttpListener httpListener, Map params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 修改密码
     */
    public void changePWD(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 启动时的初始数据（广告 banner）
     */
    public void loginInit(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 获取他人主页信息
     */
    public void getOtherUserInfo(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 某个用户的动态列表
     */
    public void getNewsList(IHttpListener httpListener, Map params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 用户动态详情与相册
     */
    public void getUserNewsDetail(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * “我的”页用户信息
     */
    public void getUserInfoHome(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 20);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 修改好友备注名
     */
    public void updateUserPs(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 上传个人主页背景图
     */
    public void setBgImg(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, true, files(params, "bgImg"), params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 粉丝/关注列表
     */
    public void getUserFans(IHttpListener httpListener, Map params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 关注或取消关注用户
     */
    public void UserAttention(IHttpListener httpListener, Map params) {
        params.put("type", 41);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 新朋友列表
     */
    public void getUserNewFriends(IHttpListener httpListener, Map params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 我的成就
     */
    public void getMySuccess(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 谁看过我
     */
    public void UserWhoSeenMe(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 与我相关的动态消息
     */
    public void getDiscoverInfo(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 删除自己的动态或评论
     */
    public void delMovingOrPinglun(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 收藏的图片
     */
    public void getCollctions(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 收藏的资讯
     */
    public void getNewCollctions(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 新增粉丝消息
     */
    public void getFollowFriendsMsg(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 删除新增粉丝消息
     */
    public void delFollowFriendsMsg(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 按品牌获取车辆参数
     */
    public void getBikeParameter(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 保存装备
     */
    public void saveBikeParameter(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 个人装备列表
     */
    public void getPersonalEquipment(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 设置装备状态（启用/退役）
     */
    public void operatorEquipment(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 删除装备
     */
    public void delEquipment(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 设置轮径
     */
    public void etBikeParameter(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 收藏的赛事
     */
    public void getCollctionsEvent(IHttpListener httpListener, Map params) {
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 运动首页 banner
     */
    public void getMainBanner(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 200);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 按关键字搜索用户
     */
    public void searchUser(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 201);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 清空与我相关的动态消息
     */
    public void DeleteDiscoverInfo(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 202);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 装备类型
     */
    public void getTypeData(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 203);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 用户勋章列表
     */
    public void getMedalList(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 204);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 绑定第三方账号
     * loginType：平台（同登录的 login_type），openId：平台的用户 id
     */
    public void bindAccount(int loginType, String openId, String nickname, String unionid, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 205);
        putUserId(params);
        params.put("login_type", loginType);
        params.put("username", openId);
        params.put("nickname", nickname);
        params.put("unionid", unionid);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 解除第三方账号绑定
     */
    public void removeBindAccount(int loginType, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 206);
        putUserId(params);
        params.put("login_type", loginType);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 已绑定的账号
     */
    public void getMyBindAccount(IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 207);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 是否公开真实姓名
     */
    public void changePublicName(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 208);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 我的证件照列表
     */
    public void getCertificate(Map<Object, Object> params, IHttpListener httpListener) {
        if (params == null) {
            params = new HashMap<Object, Object>();
        }
        params.put("type", 209);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 提交实名认证
     */
    public void submitAuthentication(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 210);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 实名认证信息
     */
    public void getAuthenticationInfo(IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 211);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 认证失败时提交过的资料
     */
    public void getAuthenticationFailureInfo(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 212);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 认证失败原因
     */
    public void getAuthenticationFailureCause(IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 213);
        putUserId(params);
        new ParseHttpRetrunHandler(user, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 上传证件照片，大于 maxSize 字节的先压缩；返回的 key 即文件名
     */
    public void uploadCertToQiNiu(IHttpListener httpListener, String filePath, int maxSize) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 214);
        putUserId(params);
        Map<Object, Object> data = new HashMap<Object, Object>();
        data.put("file", compressImage(filePath, maxSize));
        new ParseHttpRetrunHandler(user, true, data, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 评论或回复动态
     */
    public void eventNewsComment(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 赛事列表
     */
    public void getEventList(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 可报名的赛事列表
     */
    public void getApplyEventList(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 赛事详情
     */
    public void getEventDetail(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 2);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 铁三成绩
     */
    public void getTiesanScore(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 赛事的动态列表
     */
    public void getEventShareList(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 发布赛事报道，imagePaths 中的图片以表单文件 image0、image1… 上传
     */
    public void eventNewsReport(IHttpListener httpListener, Map<Object, Object> params, List<String> imagePaths) {
        putUserId(params);
        Map<Object, Object> data = new HashMap<Object, Object>();
        if (imagePaths != null) {
            for (int i = 0; i < imagePaths.size(); i++) {
                data.put("image" + i, imagePaths.get(i));
            }
        }
        new ParseHttpRetrunHandler(event, true, data, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 赛事 banner
     */
    public void getBannerList(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 组别详情
     */
    public void getEventPartDetail(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 我的爆料记录
     */
    public void getBrokeHistoryList(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 删除爆料
     */
    public void dropBroke(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 转发动态
     */
    public void forwardEventShare(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 动态详情与评论
     */
    public void getEventShareDetail(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 点赞或取消点赞动态
     */
    public void likeEventShare(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 爆料详情
     */
    public void eventBrokeDetail(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 修改报名资料（带照片）
     */
    public void UpdateEventRegistionDocument(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, true, files(params, "photo"), params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 赛事组别/赛段列表
     */
    public void getEventPartListNew(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 点赞动态的用户
     */
    public void getHasPraiseUsersTuiJian(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 组别成绩
     */
    public void getEventScore(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 推荐赛事
     */
    public void eventRecommendFirst(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 按关键字推荐赛事
     */
    public void eventRecommendSecond(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 退款金额计算
     */
    public void getRefundCast(Map<Object, Object> params, IHttpListener httpListener) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 申请退款
     */
    public void applyRefund(Map<Object, Object> params, IHttpListener httpListener) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 退款详情
     */
    public void getRefundDetail(Map<Object, Object> params, IHttpListener httpListener) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 修改订单中的车队名称
     */
    public void changeName(Map<Object, Object> params, IHttpListener httpListener) {
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 提交赛事爆料（带图片）
     */
    public void brokeEvent(IHttpListener httpListener, Map params) {
        params.put("type", "200");
        putUserId(params);
        new ParseHttpRetrunHandler(event, true, files(params, "image"), params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 收藏或取消收藏赛事
     */
    public void collectEvent(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 201);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 全部动态（推荐/关注）
     */
    public void getEventAllShare(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 202);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 赛事报道列表
     */
    public void getEventReportList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 203);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 赛事图片列表
     */
    public void getEventPictureList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 204);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 赛事相册
     */
    public void getEventPhotos(IHttpListener httpListener, Map params) {
        params.put("type", "205");
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 图片集
     */
    public void getImageBox(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 206);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 赛事视频列表
     */
    public void getEventVideoList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 207);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 发现精选，按页获取
     */
    public void getSelection(int pageIndex, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 208);
        putUserId(params);
        params.put("page_index", pageIndex);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * lastDynamicId 之后的新动态条数，listType 1：关注 2：推荐
     */
    public void checkDymicTip(int listType, String lastDynamicId, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 209);
        putUserId(params);
        params.put("list_type", listType);
        params.put("last_dynamic_id", lastDynamicId);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 举报动态
     */
    public void Inform(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 210);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 点赞动态评论
     */
    public void dymicCommentZan(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 211);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 赛事奖金与费用
     */
    public void getEventBouns(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 212);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 赛事/赛段奖金
     */
    public void getEventBounsNew(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 213);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 某年有赛事的日期
     */
    public void getEventDate(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 214);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 某天的赛事
     */
    public void getDateEventList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 215);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 报名项选项
     */
    public void getEventStyle(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 216);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 报名资料项
     */
    public void getNewEventStyle(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 217);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 报名附加服务
     */
    public void getRegisteFujia(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 218);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 常用报名人列表
     */
    public void getReportPerson(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 219);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 新增或修改报名人
     */
    public void addReportPerson(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 220);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 删除报名人
     */
    public void deleleReportPerson(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 221);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 设置本人报名信息
     */
    public void changeSelfPerson(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 222);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 报名人详情
     */
    public void getRegisterDetail(String userEntrantId, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 223);
        putUserId(params);
        params.put("user_entrant_id", userEntrantId);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 报名人详情（团队报名）
     */
    public void getApplyPersonDetail(String userEntrantId, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 224);
        putUserId(params);
        params.put("user_entrant_id", userEntrantId);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 我的报名资料
     */
    public void getRegistorDetail(IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 225);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 生成报名订单
     */
    public void createNewOrder(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 226);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 订单保险与附加服务
     */
    public void getEventInsurance(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 227);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 购买保险与附加服务
     */
    public void buy_Buy_Buy(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 228);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 订单详情
     */
    public void getOrderDetail(IHttpListener httpListener, Map params) {
        params.put("type", "229");
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 报名订单详情
     */
    public void getEventOrderDetail(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 230);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 出游订单详情
     */
    public void getChuyouOrderDetail(IHttpListener httpListener, String orderId) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 231);
        putUserId(params);
        params.put("order_id", orderId);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 我的订单列表
     */
    public void getOrderList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 232);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 搜索我的订单
     */
    public void getOrderListSearch(IHttpListener httpListener, Map params) {
        params.put("type", "233");
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 取消订单
     */
    public void cancelEventOrder(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 234);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 删除订单
     */
    public void delEventOrder(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 235);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 把名额分享给好友
     */
    public void wildtoShareOrder(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 236);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 取消分享名额
     */
    public void wildtoCancleShareOrder(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 237);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 分享名额详情
     */
    public void wildtoShareDetail(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 238);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 我的报名资料（修改前）
     */
    public void getEventRegistionDocument(IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 239);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 提交报名资料（带照片）
     */
    public void updateJoinDetail(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 240);
        putUserId(params);
        new ParseHttpRetrunHandler(event, true, files(params, "photo"), params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 按组别申请退款
     */
    public void refundRequest(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 241);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 支付宝订单签名
     */
    public void getAliPaySign(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 242);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 校验订单是否已支付
     */
    public void invadatePaySuccess(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 243);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 主办方详情
     */
    public void getSponsorDetail(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 244);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 主办方列表
     */
    public void getSponsorList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 245);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 我关注的主办方
     */
    public void getSponsorMineList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 246);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 主办方的赛事
     */
    public void getSponsorEvent(IHttpListener httpListener, Map params) {
        params.put("type", "247");
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 主办方收到的点评
     */
    public void getSponsorOpinion(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 248);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 关注或取消关注主办方
     */
    public void setAttention(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 249);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 综合搜索
     */
    public void getSearchResult(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 250);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 赛事筛选的城市，eventType 1：自行车 2：铁三
     */
    public void getFilterCityList(String eventType, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 251);
        putUserId(params);
        params.put("event_type", eventType);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 往届赛事
     */
    public void getHistoryEvent(IHttpListener httpListener, Map params) {
        params.put("type", "252");
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 出游点评列表
     */
    public void getDianPingList(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 253);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 出游点评汇总
     */
    public void getDianPingDetail(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 254);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 写点评
     */
    public void writeDianPing(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 255);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 用户写过的点评
     */
    public void getOpinion(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 256);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 删除点评
     */
    public void delOpinion(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 257);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 我报名的赛事
     */
    public void getMyEventList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 258);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 认领个人成绩
     */
    public void claimResult(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 259);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 认领铁三团队成绩
     */
    public void claimTiesanTeam(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 260);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 成绩认领资料
     */
    public void getEventScoreClaimDetail(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 261);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 提交成绩认领资料（带照片）
     */
    public void updateClainDetail(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 262);
        putUserId(params);
        new ParseHttpRetrunHandler(event, true, files(params, "photo"), params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 团队报名详情
     */
    public void getTeamApply(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 263);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 我的团队报名
     */
    public void getMyTeamRegister(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 264);
        putUserId(params);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 发布图片动态，fileKeys 为已上传图片的 key
     */
    public void publishNewReport(IHttpListener httpListener, String eventId, String eventType, String content,
                                 String adOrderNo, List<String> fileKeys) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 265);
        putUserId(params);
        params.put("event_id", eventId);
        params.put("event_type", eventType);
        params.put("content", content);
        params.put("ad_order_no", adOrderNo);
        params.put("file_list", fileKeys);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 发布小视频动态，videoKey 为已上传视频的 key
     */
    public void publishSmallVideo(IHttpListener httpListener, String eventId, String eventType, String content,
                                  String videoKey, String adOrderNo) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 266);
        putUserId(params);
        params.put("event_id", eventId);
        params.put("event_type", eventType);
        params.put("content", content);
        params.put("video", videoKey);
        params.put("ad_order_no", adOrderNo);
        new ParseHttpRetrunHandler(event, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 上传动态的图片或视频，返回的 key 即文件名
     */
    public void uploadFileToQiNiu(IHttpListener httpListener, String filePath) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 267);
        putUserId(params);
        Map<Object, Object> data = new HashMap<Object, Object>();
        data.put("file", filePath);
        new ParseHttpRetrunHandler(event, true, data, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 是否为车队队长
     */
    public void getLeaderBooleanEdit(IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 200);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 创建或修改车队（带图片）
     */
    public void bulidAssociation(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, true, files(params, "image"), params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 车队详情、成员，申请加入
     */
    public void getAssociationDetail(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 加好友/加车队成员
     */
    public void editAssociationMember(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 解除好友/移除成员
     */
    public void removeAssociationMember(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 处理好友或车队申请
     */
    public void answerFriendOrShetuan(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 8);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 设置车队背景（带图片）
     */
    public void setAssociationBg(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, true, files(params, "image"), params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 上传手机通讯录好友
     */
    public void updateFrindFromPhone(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 上传微博好友
     */
    public void updateFrindFromSina(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 上传通讯录或微博好友，memberList 为好友 json，adsType 1：通讯录 2：微博
     */
    public void UploadFreind(IHttpListener httpListener, String memberList, int adsType) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 19);
        putUserId(params);
        params.put("ads_type", adsType);
        params.put("member_list", memberList);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 用户加入的车队
     */
    public void getUserAssociation(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 排行榜
     */
    public void getRankBoardNew(IHttpListener httpListener, Map<Object, Object> params, boolean dialog) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET, dialog);
    }

    /**
     * 排行榜点赞
     */
    public void zanBoard(IHttpListener httpListener, Map<Object, Object> params, boolean dialog) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST, dialog);
    }

    /**
     * 添加通讯录/微博中的新朋友
     */
    public void addNewFriend(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 转让队长
     */
    public void changeTeamLeader(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 车队主页详情
     */
    public void getTeamDetail(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 铁三队详情与申请加入
     */
    public void setTiesanDetail(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 排行榜点赞的用户
     */
    public void getHasPraiseUsers(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 通讯录或微博中已注册（account）与未注册（no_account）的好友，adsType 1：通讯录 2：微博
     */
    public void getFreind(IHttpListener httpListener, String adsType) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 201);
        putUserId(params);
        params.put("ads_type", adsType);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 关注通讯录/微博好友
     */
    public void addFriendFromPhoneOrSina(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 202);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 车队排名
     */
    public void getTeamRank(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 203);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 退出或撤回加入车队
     */
    public void revokedJionTeam(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 204);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 撤回创建车队
     */
    public void revokedCreateTeam(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 205);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 设为主车队
     */
    public void saveOneTeam(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 206);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 附近车队
     */
    public void getNearClub(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 207);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 附近铁三队
     */
    public void getNearTiesan(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 208);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 搜索铁三队
     */
    public void searchTiesan(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 209);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 车队公告列表
     */
    public void getTeamNoticeList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 210);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 删除车队公告
     */
    public void deleteTeamNotice(IHttpListener httpListener, String announcementId, Map<Object, Object> params) {
        params.put("type", 211);
        putUserId(params);
        params.put("announcement_id", announcementId);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 发布车队公告
     */
    public void issueTeamNotice(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 212);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 车队消息免打扰
     */
    public void setTeamNotice(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 213);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 车队待办事项
     */
    public void getTeamBusiness(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 214);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 车队待办条数
     */
    public void getTeamBusinessCount(IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 215);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 清空已处理的待办
     */
    public void deleteTeamBussiness(IHttpListener httpListener, Map<Object, Object> params) {
        if (params == null) {
            params = new HashMap<Object, Object>();
        }
        params.put("type", 216);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 车队成员排行
     */
    public void getTeamMenberBoard(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 217);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 用户排行详情
     */
    public void getUserRankDetial(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 218);
        putUserId(params);
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 资讯列表
     */
    public void getNewsInfoList(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 资讯分类
     */
    public void getInformationTypeList(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 资讯/图集/视频详情
     */
    public void getNewsInfoDetail(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 点赞资讯或视频评论
     */
    public void zan(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 评论资讯
     */
    public void sendMessage(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 评论视频
     */
    public void sendVideoMessage(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 收藏或取消收藏资讯/视频
     */
    public void collectNewsPicture(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 200);
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 资讯页的栏目
     */
    public void getNewsTabs(IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 201);
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 资讯评论列表
     */
    public void getNewsCommList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 202);
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 资讯评论，按页获取
     */
    public void getNewsComment(String newsId, int pageIndex, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 203);
        putUserId(params);
        params.put("news_id", newsId);
        params.put("page_index", pageIndex);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 回复资讯评论
     */
    public void replyNewsComment(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 204);
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 删除资讯评论
     */
    public void delNewsComment(String newsCommentId, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 205);
        putUserId(params);
        params.put("news_comment_id", newsCommentId);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 视频评论，按页获取
     */
    public void getVideoComment(String videoId, int pageIndex, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 206);
        putUserId(params);
        params.put("video_id", videoId);
        params.put("page_index", pageIndex);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 回复视频评论
     */
    public void replyVideoComment(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 207);
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 删除视频评论
     */
    public void delVideoComment(String videoCommentId, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 208);
        putUserId(params);
        params.put("video_comment_id", videoCommentId);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 视频列表
     */
    public void getEventVideoListDiscover(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 209);
        putUserId(params);
        new ParseHttpRetrunHandler(news, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 评论路线
     */
    public void sendComment(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(comment, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 路线评论列表
     */
    public void getComment(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(comment, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 评论图片
     */
    public void commentPicture(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(comment, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 回复用户动态的评论
     */
    public void replyComment(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(comment, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 点赞图片评论
     */
    public void zanImageboxComment(Map<Object, Object> params, IHttpListener httpListener) {
        putUserId(params);
        new ParseHttpRetrunHandler(comment, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 图片评论列表
     */
    public void getPhotoComments(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 200);
        putUserId(params);
        new ParseHttpRetrunHandler(comment, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 回复图片评论
     */
    public void replyImageBoxCommment(Map<Object, Object> params, IHttpListener httpListener) {
        params.put("type", 201);
        putUserId(params);
        new ParseHttpRetrunHandler(comment, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 删除图片评论
     */
    public void delPhotoComment(String commentId, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 202);
        putUserId(params);
        params.put("event_file_storage_comment_id", commentId);
        new ParseHttpRetrunHandler(comment, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 上传标注点
     */
    public void CreateMarkStore(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(mark, true, files(params, "image"), params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 标注点列表
     */
    public void getMarkStoreList(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(mark, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 删除标注点
     */
    public void removeMarkDetail(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 200);
        putUserId(params);
        new ParseHttpRetrunHandler(mark, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 点赞或取消点赞用户动态
     */
    public void likeUserShare(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 201);
        putUserId(params);
        new ParseHttpRetrunHandler(mark, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 下载路线详情
     */
    public void downLoadRouteDetail(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 上传骑行记录（带路线图）
     */
    public void upRouteHistory(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, true, files(params, "route_icon"), params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 创建路线
     */
    public void CreateRuteStore(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 路线列表
     */
    public void getRuteStoreList(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 骑行排行榜
     */
    public void getLoaderBoard(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 修改骑行记录备注
     */
    public void upadatePs(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 可选的骑行/线上赛事
     */
    public void getTrackRiding(IHttpListener httpListener, Map params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 隐藏轨迹地图
     */
    public void setMapHide(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 提交线上赛事成绩
     */
    public void submitOnlineTrackDetail(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 上传轨迹
     */
    public void upLoadTrack(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 同步线上赛事成绩
     */
    public void submitOnlineTrackAsyn(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 删除路线
     */
    public void removeRuteStoreList(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 200);
        putUserId(params);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 用户的轨迹列表，targetId 为要查看的用户
     */
    public void getTrackList(String targetId, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 201);
        putUserId(params);
        params.put("target_id", targetId);
        new ParseHttpRetrunHandler(route, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 上传轨迹文件或轨迹截图，fileKey 为存放的文件名，返回的 key 即它
     */
    public void uploadTrackFileToQiNiu(IHttpListener httpListener, String filePath, String fileKey) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 202);
        putUserId(params);
        params.put("key", fileKey);
        Map<Object, Object> data = new HashMap<Object, Object>();
        data.put("file", filePath);
        new ParseHttpRetrunHandler(route, true, data, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 我的编组/编组成员
     */
    public void GetGroupList(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 按组名搜索编组
     */
    public void GetGroupListSearch(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 按组名搜索编组
     */
    public void getAroundPosition(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 加入编组
     */
    public void jionPosition(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 移除编组成员
     */
    public void delPositionNumber(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 与好友建组
     */
    public void createPositionByFriends(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 200);
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 与车队建组
     */
    public void createPositionByShetuan(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 201);
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 邀请好友入组
     */
    public void inviteFriendsToExistPosition(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 202);
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 退出编组
     */
    public void exitPosition(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 203);
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 解散编组
     */
    public void disbandPositionByFriends(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 204);
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 编组设置
     */
    public void getPositionSettings(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 205);
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 修改编组设置
     */
    public void setPositionSettings(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 206);
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 上报组队位置
     */
    public void updateLL(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 207);
        putUserId(params);
        new ParseHttpRetrunHandler(group, null, params, httpListener, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 消息中心的未读数
     */
    public void getOrderGallery(IHttpListener httpListener, Map<Object, Object> params) {
        putUserId(params);
        new ParseHttpRetrunHandler(message, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 发现页各栏目的新内容数
     */
    public void getDiscover(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 200);
        putUserId(params);
        new ParseHttpRetrunHandler(message, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 订单消息，按页获取
     */
    public void getOrderMessageList(int pageIndex, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 201);
        putUserId(params);
        params.put("page_index", pageIndex);
        new ParseHttpRetrunHandler(message, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 成绩消息，按页获取
     */
    public void getScoreMessage(int pageIndex, IHttpListener httpListener) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 202);
        putUserId(params);
        params.put("page_index", pageIndex);
        new ParseHttpRetrunHandler(message, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 城市天气
     */
    public void cityWeatherDetail(IHttpListener httpListener, Map params) {
        params.put("type", "200");
        putUserId(params);
        new ParseHttpRetrunHandler(weather, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 赛事所在地天气
     */
    public void getEventWeatherDetail(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 201);
        putUserId(params);
        new ParseHttpRetrunHandler(weather, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 调用方没有放入 user_id 时放入当前用户的
     */
    private static void putUserId(Map params) {
        if (!params.containsKey("user_id")) {
            params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        }
    }

    /**
     * 作为文件上传的参数：params 中这些键的本地路径（File 换成它的路径）
     */
    private static Map<Object, Object> files(Map params, String... keys) {
        Map<Object, Object> files = new HashMap<Object, Object>();
        for (String key : keys) {
            Object path = params.get(key);
            if (path != null) {
                params.put(key, path.toString());
                files.put(key, path.toString());
            }
        }
        return files;
    }

    /**
     * 大于 maxSize 字节的图片逐步降低 JPEG 质量压缩到缓存目录，返回要上传的文件
     */
    private static String compressImage(String filePath, int maxSize) {
        File file = new File(filePath);
        if (file.length() <= maxSize) {
            return filePath;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return filePath;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxSize && quality > 10);
        File target = new File(YetuApplication.getInstance().getCacheDir(), "upload_" + file.getName());
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return filePath;
        }
    }
}
