/*
 * Carries one user's profile, account state, prices and social counts, both as received and as
 * saved locally. PureTalkApplication stores the logged-in user as JSON of this class and logs into
 * the IM SDK with its id and rongyuntoken. Most numeric fields are boxed Integer or Double, so an
 * absent value is null rather than 0, and several are coded states whose meanings sit beside the
 * fields.
 */
package com.system.prestigeFun.model;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseModel;

/*
 * 用户实体
 */
public class Persion extends BaseModel {

    private String nick_name;                     // 昵称
    private String photo;                         // 头像
    /**
     * Boxed: null-check first or use equals, since sex == 1 on a null Integer throws
     * NullPointerException.
     */
    private Integer sex;                          // 性别 1男 2女
    private Integer age;                          // 年龄
    private String tel;                           // 手机号
    /**
     * Any value other than 2, null included, means not a member.
     */
    private Integer vip_state;                    // 2 会员
    /**
     * Kept as the string received; nothing in this class parses it.
     */
    private String vip_endtime;                   // 会员到期时间
    /**
     * Only 3 is a certified host; 2 means the application is still under review.
     */
    private Integer play_ident;                   // 1 未认证 2 审核中 3 认证主播
    private Integer level;                        // 主播等级
    /**
     * Separate from the inherited id: id is the account key used for the IM login, while this is
     * the number shown to others.
     */
    private Integer otherkey;                     // 对外显示的ID
    private Integer token;                        // 金币余额
    private Double capitalBalance;                // 可提现收益
    private Double total_capital;                 // 总收入
    private Double total_consumption;             // 总消费
    /**
     * video_state uses the same 1 on, 2 off coding, and both may be null.
     */
    private Integer voice_state;                  // 语音接听 1开 2关
    private Integer video_state;                  // 视频接听 1开 2关
    private Integer voice_money;                  // 语音每分钟价格
    private Integer video_money;                  // 视频每分钟价格
    private Integer sms_money;                    // 每条消息价格
    /**
     * Offline is 1 and online is 2, so reading 1 as true would invert the meaning.
     */
    private Integer online;                       // 1 离线 2 在线
    private Integer invisibility;                 // 1 隐身
    /**
     * When this is 2, freeze_time holds when the ban ends.
     */
    private Integer use_state;                    // 2 账号被禁用
    private String freeze_time;                   // 解禁时间
    /**
     * Paired with String.valueOf of the id as the IM login in PureTalkApplication.getLoginInfo.
     */
    private String rongyuntoken;                  // 云信登录token
    private Integer otherIsBlack;                 // 对方是否拉黑了我
    private Integer isBlack;                      // 拉黑记录id
    private Integer isLike;                       // 关注记录id
    private String profession;                    // 职业
    private String sign;                          // 签名
    private Double rate;                          // 接通率
    private Double appraise_value;                // 评分
    private Integer charm;                        // 魅力值
    private Integer watch_value;                  // 1 有守护
    private String watch_nick_name;               // 守护人昵称
    private Integer intimacy_value;               // 亲密度
    /**
     * Entries are joined with _, so "a_b" splits into two entries, and an entry that itself
     * contains _ would be split apart.
     */
    private String album;                         // 相册 用_连接
    /**
     * Uses the same _ joining as album.
     */
    private String skill;                         // 技能 用_连接
    private List<Bar_Invitation> bars;            // 最新帖子
    private Integer bar_num;                      // 帖子数
    private List<Present> prs;                    // 收到的礼物
    /**
     * Typed ArrayList rather than List, so the setter takes only an ArrayList.
     */
    private ArrayList<Persion> readMePersions;    // 看过我的人
    private Integer caresize;                     // 关注数
    private Integer fanssize;                     // 粉丝数
    /**
     * In metres, so 1500 reads as 1.5 km when shown in kilometres.
     */
    private Integer distance;                     // 距离(米)
    private Double invite_money;                  // 邀请奖励
    private Integer invite_sum;                   // 邀请人数
    private String create_date;                   // 注册时间
    /**
     * Kept as the yyyy-MM-dd string received; age is a separate field and is not derived from it
     * here.
     */
    private String birthday;                      // 生日 yyyy-MM-dd

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getSex() {
        // May return null when the source data had no sex.
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Integer getVip_state() {
        return vip_state;
    }

    public void setVip_state(Integer vip_state) {
        this.vip_state = vip_state;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public void setVip_endtime(String vip_endtime) {
        this.vip_endtime = vip_endtime;
    }

    public Integer getPlay_ident() {
        return play_ident;
    }

    public void setPlay_ident(Integer play_ident) {
        this.play_ident = play_ident;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getOtherkey() {
        return otherkey;
    }

    public void setOtherkey(Integer otherkey) {
        this.otherkey = otherkey;
    }

    public Integer getToken() {
        return token;
    }

    public void setToken(Integer token) {
        this.token = token;
    }

    public Double getCapitalBalance() {
        return capitalBalance;
    }

    public void setCapitalBalance(Double capitalBalance) {
        this.capitalBalance = capitalBalance;
    }

    public Double getTotal_capital() {
        return total_capital;
    }

    public void setTotal_capital(Double total_capital) {
        this.total_capital = total_capital;
    }

    public Double getTotal_consumption() {
        return total_consumption;
    }

    public void setTotal_consumption(Double total_consumption) {
        this.total_consumption = total_consumption;
    }

    public Integer getVoice_state() {
        return voice_state;
    }

    public void setVoice_state(Integer voice_state) {
        this.voice_state = voice_state;
    }

    public Integer getVideo_state() {
        return video_state;
    }

    public void setVideo_state(Integer video_state) {
        this.video_state = video_state;
    }

    public Integer getVoice_money() {
        return voice_money;
    }

    public void setVoice_money(Integer voice_money) {
        this.voice_money = voice_money;
    }

    public Integer getVideo_money() {
        return video_money;
    }

    public void setVideo_money(Integer video_money) {
        this.video_money = video_money;
    }

    public Integer getSms_money() {
        return sms_money;
    }

    public void setSms_money(Integer sms_money) {
        this.sms_money = sms_money;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public Integer getInvisibility() {
        return invisibility;
    }

    public void setInvisibility(Integer invisibility) {
        this.invisibility = invisibility;
    }

    public Integer getUse_state() {
        return use_state;
    }

    public void setUse_state(Integer use_state) {
        this.use_state = use_state;
    }

    public String getFreeze_time() {
        return freeze_time;
    }

    public void setFreeze_time(String freeze_time) {
        this.freeze_time = freeze_time;
    }

    public String getRongyuntoken() {
        // Read by PureTalkApplication.getLoginInfo for the automatic login at startup.
        return rongyuntoken;
    }

    public void setRongyuntoken(String rongyuntoken) {
        this.rongyuntoken = rongyuntoken;
    }

    public Integer getOtherIsBlack() {
        return otherIsBlack;
    }

    public void setOtherIsBlack(Integer otherIsBlack) {
        this.otherIsBlack = otherIsBlack;
    }

    public Integer getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(Integer isBlack) {
        this.isBlack = isBlack;
    }

    public Integer getIsLike() {
        return isLike;
    }

    public void setIsLike(Integer isLike) {
        this.isLike = isLike;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Double getAppraise_value() {
        return appraise_value;
    }

    public void setAppraise_value(Double appraise_value) {
        this.appraise_value = appraise_value;
    }

    public Integer getCharm() {
        return charm;
    }

    public void setCharm(Integer charm) {
        this.charm = charm;
    }

    public Integer getWatch_value() {
        return watch_value;
    }

    public void setWatch_value(Integer watch_value) {
        this.watch_value = watch_value;
    }

    public String getWatch_nick_name() {
        return watch_nick_name;
    }

    public void setWatch_nick_name(String watch_nick_name) {
        this.watch_nick_name = watch_nick_name;
    }

    public Integer getIntimacy_value() {
        return intimacy_value;
    }

    public void setIntimacy_value(Integer intimacy_value) {
        this.intimacy_value = intimacy_value;
    }

    public String getAlbum() {
        // Returns the joined string as stored; callers split it themselves.
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public List<Bar_Invitation> getBars() {
        return bars;
    }

    public void setBars(List<Bar_Invitation> bars) {
        this.bars = bars;
    }

    public Integer getBar_num() {
        return bar_num;
    }

    public void setBar_num(Integer bar_num) {
        this.bar_num = bar_num;
    }

    public List<Present> getPrs() {
        return prs;
    }

    public void setPrs(List<Present> prs) {
        this.prs = prs;
    }

    public ArrayList<Persion> getReadMePersions() {
        return readMePersions;
    }

    public void setReadMePersions(ArrayList<Persion> readMePersions) {
        this.readMePersions = readMePersions;
    }

    public Integer getCaresize() {
        return caresize;
    }

    public void setCaresize(Integer caresize) {
        this.caresize = caresize;
    }

    public Integer getFanssize() {
        return fanssize;
    }

    public void setFanssize(Integer fanssize) {
        this.fanssize = fanssize;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Double getInvite_money() {
        return invite_money;
    }

    public void setInvite_money(Double invite_money) {
        this.invite_money = invite_money;
    }

    public Integer getInvite_sum() {
        return invite_sum;
    }

    public void setInvite_sum(Integer invite_sum) {
        this.invite_sum = invite_sum;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Only a positive inherited id marks a valid user, matching PureTalkApplication, which uses 0
     * for no user.
     */
    @Override
    protected boolean isCorrect() {
        return id > 0;
    }
}
