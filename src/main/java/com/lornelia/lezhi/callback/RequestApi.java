/*
 * Builds signed GET requests for the app's server API and puts them on a shared Volley
 * RequestQueue. Every API method follows the same steps. It joins field names and raw values into
 * param, takes a fresh timestamp, and derives token from keyCode, param and time through
 * CommonUtils.buildSignature. It then appends the fields, token and time to baseHeader plus an
 * endpoint path read from string resources. The methods return nothing: responses and failures go
 * to relay objects built with this instance, so results reach callers only through those relays.
 * loadImage is the one call outside this pattern; it fetches a bitmap from a caller-supplied URL
 * with no signature.
 */
package com.lornelia.lezhi.callback;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.security.CommonUtils;

import java.net.URLEncoder;

/**
 * Holds no per-request state, so calls can be issued back to back; each one builds its own URL,
 * timestamp and token.
 */
public class RequestApi
{
    /**
     * All four strings start empty and are replaced in the constructor; baseHeader is the prefix
     * of every signed URL.
     */
    String keyCode = "", testHeader = "", formalHeader = "", baseHeader = "";

    RequestQueue requestQueue;
    /**
     * Used on every call to read the endpoint path resource, and in the constructor for keyCode
     * and the host prefixes.
     */
    Context context;

    /**
     * Reads keyCode and the two URL prefixes once from resources, while endpoint paths are read
     * later, per call. baseHeader is pointed at testHeader, so every signed request from this
     * instance uses that prefix.
     */
    public RequestApi(Context context, RequestQueue requestQueue)
    {
        this.context = context;
        this.requestQueue = requestQueue;
        keyCode = context.getResources().getString(R.string.str_key_code);
        testHeader = context.getResources().getString(R.string.str_url_test_header);
        formalHeader = context.getResources().getString(R.string.str_url_formal_header);
        baseHeader = testHeader;
    }

    /**
     * Signs phone and pwd and sends them to the login endpoint. Example: phone "123" and pwd "abc"
     * give param "phone123pwdabc" and a query of phone=123&pwd=abc&token=…&time=….
     */
    public void login(String phone, String pwd)
    {
        String url = "";

        // Names and values are joined with no separators, in the same order as the query string
        // below; the raw phone is signed while the URL carries its encoded form.
        String param = "phone" + phone + "pwd" + pwd;
        // A new timestamp per call makes the token differ on every request, even for identical
        // arguments.
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        // No '?' or '&' is inserted between the path and the first field, so any needed separator
        // must be part of the path resource. The one-argument URLEncoder.encode uses the platform
        // default charset.
        url = baseHeader + context.getString(R.string.s_url_login) + "phone=" + URLEncoder.encode(phone) + "&pwd=" + pwd
                + "&token=" + token + "&time=" + time;

        // A null request body makes Volley's JsonObjectRequest issue a GET. Unlike most error
        // relays here, this one also receives phone and pwd, so it holds the arguments of the
        // failed login.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new LoginResponseRelay(this), new LoginRetryErrorRelay(this, phone, pwd));
        // Caching is off so each call goes to the network rather than Volley's cache; since time
        // and token change per call, a URL-keyed cache entry would not match anyway.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Fetches a bitmap from an absolute URL chosen by the caller, with no baseHeader, token or
     * timestamp added. The image is decoded to fit within 200 by 200 pixels in ARGB_8888 and
     * handed to AvatarBitmapRelay; no error listener is passed.
     */
    public void loadImage(String url)
    {
        ImageRequest request = new ImageRequest(url,
                new AvatarBitmapRelay(this),
                200,
                200,
                Bitmap.Config.ARGB_8888,
                null);
        requestQueue.add(request);
    }

    /**
     * Same signing and URL layout as login, against the register endpoint, with RegisterErrorRelay
     * for failures.
     */
    public void register(String phone, String pwd)
    {
        String url = "";

        String param = "phone" + phone + "pwd" + pwd;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.s_url_register) + "phone=" + URLEncoder.encode(phone) + "&pwd=" + pwd
                + "&token=" + token + "&time=" + time;

        JsonObjectRequest request = new JsonObjectRequest(url, null, new RegisterResponseRelay(this), new RegisterErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Example: phone "123" and code "4567" give param "phone123code4567". Success goes to
     * EmptyResponseRelay, and no error listener is passed.
     */
    public void sendCode(String phone, String code)
    {
        String url = "";

        String param = "phone" + phone + "code" + code;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.s_url_send_code) + "phone=" + URLEncoder.encode(phone) + "&code=" + code
                + "&token=" + token + "&time=" + time;

        JsonObjectRequest request = new JsonObjectRequest(url, null, new EmptyResponseRelay(this), null);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * type is used as given in both param and the URL, so the signed and sent values are
     * identical.
     */
    public void getJiaJiaoFilter(String type)
    {
        String url = "";

        String param = "type" + type;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.s_url_get_jia_jiao_filter_code) + "type=" + type
                + "&token=" + token + "&time=" + time;

        JsonObjectRequest request = new JsonObjectRequest(url, null, new JiaJiaoFilterResponseRelay(this), new JiaJiaoFilterErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Signs three fields in the order city, pageIndex, subjectid, with the int written as decimal
     * text. Example: city "Shanghai", pageIndex 2 and subjectId "5" give param
     * "cityShanghaipageIndex2subjectid5" and query city=Shanghai&pageIndex=2&subjectid=5.
     */
    public void getJiaJiaoList(String city, int pageIndex, String subjectId)
    {
        String url = "";

        String param = "city" + city + "pageIndex" + pageIndex + "subjectid" + subjectId;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.s_url_get_jia_jiao_list_info) + "city=" + URLEncoder.encode(city)
                + "&pageIndex=" + pageIndex + "&subjectid=" + subjectId + "&token=" + token + "&time=" + time;

        JsonObjectRequest request = new JsonObjectRequest(url, null, new JiaJiaoListResponseRelay(this), new JiaJiaoListErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Single-field variant: id "42" gives param "id42" and query id=42.
     */
    public void getJiaJiaoDetail(String id)
    {
        String url = "";

        String param = "id" + id;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.s_url_get_jia_jiao_detail_info) + "id=" + id + "&token=" + token + "&time=" + time;

        JsonObjectRequest request = new JsonObjectRequest(url, null, new JiaJiaoDetailResponseRelay(this), new JiaJiaoDetailErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Takes no arguments. A fixed param string is signed, and a fixed pair sits in the query where
     * other calls put their fields, so the URL still has the same field, token and time layout.
     */
    public void getSchoolFilter()
    {
        String url = "";

        String param = "123123";
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.s_url_get_school_filter_code) + "123=123" + "&token=" + token + "&time=" + time;

        JsonObjectRequest request = new JsonObjectRequest(url, null, new SchoolFilterResponseRelay(this), new SchoolFilterErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Five fields are signed in the order mid, city, pageIndex, gradeid, subjectid, and the three
     * ints are written as decimal text. Only city is URL-encoded in the query.
     */
    public void getSchoolList(int mid, String city, int pageIndex, int gradeId, int subjectId)
    {
        String url = "";

        String param = "mid" + mid + "city" + city + "pageIndex" + pageIndex + "gradeid" + gradeId + "subjectid" + subjectId;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.s_url_get_school_list_info) + "mid=" + mid + "&city=" + URLEncoder.encode(city)
                + "&pageIndex=" + pageIndex + "&gradeid=" + gradeId + "&subjectid=" + subjectId + "&token=" + token + "&time=" + time;

        JsonObjectRequest request = new JsonObjectRequest(url, null, new SchoolListResponseRelay(this), new SchoolListErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Same single-id scheme as getJiaJiaoDetail, against the school detail path.
     */
    public void getSchoolDetail(String id)
    {
        String url = "";

        String param = "id" + id;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.s_url_get_school_detail_info) + "id=" + id + "&token=" + token + "&time=" + time;

        JsonObjectRequest request = new JsonObjectRequest(url, null, new SchoolDetailResponseRelay(this), new SchoolDetailErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Same fixed-param scheme as getSchoolFilter.
     */
    public void getDepositFilter()
    {
        String url = "";

        String param = "123123";
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.s_url_get_deposit_filter_code) + "123=123" + "&token=" + token + "&time=" + time;

        JsonObjectRequest request = new JsonObjectRequest(url, null, new DepositFilterResponseRelay(this), new DepositFilterErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * The two String fields, city and type, are encoded in the URL while the ints go in as decimal
     * text; the raw values are what is signed.
     */
    public void getDepositList(String city, int pageIndex, int gradeId, String type)
    {
        String url = "";

        String param = "city" + city + "pageIndex" + pageIndex + "gradeid" + gradeId + "type" + type;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.s_url_get_deposit_list_info) + "city=" + URLEncoder.encode(city) + "&pageIndex=" + pageIndex
                + "&gradeid=" + gradeId + "&type=" + URLEncoder.encode(type) + "&token=" + token + "&time=" + time;

        JsonObjectRequest request = new JsonObjectRequest(url, null, new DepositListResponseRelay(this), new DepositListErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Same single-id scheme as getJiaJiaoDetail, against the deposit detail path.
     */
    public void getDepositDetail(String id)
    {
        String url = "";
        String param = "id" + id;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.s_url_get_deposit_detail_info) + "id=" + id + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new DepositDetailResponseRelay(this), new DepositDetailErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * param ends with the name "sex" and no value, which matches the empty sex= pair sent in the
     * query. Example: username "Tom" and userId "7" give param "usernameTomuserid7sex".
     */
    public void modifyUserName(String username, String userId)
    {
        String url = "";
        String param = "username" + username + "userid" + userId + "sex";
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_url_modify_user_info) + "username=" + URLEncoder.encode(username)
                + "&userid=" + userId + "&sex=" + "" + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new ModifyUserNameResponseRelay(this), new ModifyUserNameErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Signs phone then userid; only phone is URL-encoded in the query.
     */
    public void modifyUserPhone(String phone, String userId)
    {
        String url = "";
        String param = "phone" + phone + "userid" + userId;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_url_modify_user_phone) + "phone=" + URLEncoder.encode(phone) + "&userid=" + userId + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new ModifyUserPhoneResponseRelay(this), new ModifyUserPhoneErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Signs pwd then userid, both placed in the query as given.
     */
    public void modifyUserPwd(String pwd, String userId)
    {
        String url = "";
        String param = "pwd" + pwd + "userid" + userId;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_url_modify_user_pwd) + "pwd=" + pwd + "&userid=" + userId + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new ModifyUserPwdResponseRelay(this), new ModifyUserPwdErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Single-field call; userId "7" gives param "userid7".
     */
    public void getUserInfo(String userId)
    {
        String url = "";
        String param = "userid" + userId;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_url_get_user_info) + "userid=" + userId + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new UserInfoResponseRelay(this), new UserInfoErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * The error relay is given city, so a failed request still carries the city it was made for.
     */
    public void getMainClassList(String city)
    {
        String url = "";
        String param = "city" + city;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_url_get_main_class_list_info) + "city=" + URLEncoder.encode(city) + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new MainClassListResponseRelay(this), new MainClassListRetryErrorRelay(this, city));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Field order here is pwd then phone, the reverse of login, and the same order is kept in both
     * param and the query.
     */
    public void resetUserPwd(String pwd, String phone)
    {
        String url = "";
        String param = "pwd" + pwd + "phone" + phone;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_url_forget_user_pwd) + "pwd=" + pwd + "&phone=" + URLEncoder.encode(phone) + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new ResetUserPwdResponseRelay(this), new ResetUserPwdErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * addCollect, removeCollect and getCollectState sign the same three fields in the same order
     * and differ only in endpoint path and relays. Example: userId "7", type "2" and collectionId
     * "15" give param "userid7type2c_collectionid15".
     */
    public void addCollect(String userId, String type, String collectionId)
    {
        String url = "";
        String param = "userid" + userId + "type" + type + "c_collectionid" + collectionId;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_url_collect_info) + "userid=" + userId + "&type=" + type + "&c_collectionid=" + collectionId + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new AddCollectResponseRelay(this), new AddCollectErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    public void removeCollect(String userId, String type, String collectionId)
    {
        String url = "";
        String param = "userid" + userId + "type" + type + "c_collectionid" + collectionId;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_url_decollect_info) + "userid=" + userId + "&type=" + type + "&c_collectionid=" + collectionId + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new RemoveCollectResponseRelay(this), new RemoveCollectErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    public void getCollectState(String userId, String type, String collectionId)
    {
        String url = "";
        String param = "userid" + userId + "type" + type + "c_collectionid" + collectionId;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_get_collect_state) + "userid=" + userId + "&type=" + type + "&c_collectionid=" + collectionId + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new CollectStateResponseRelay(this), new CollectStateErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * pageIndex is a String here, unlike the int taken by the other list calls; CollectActivity
     * converts it before calling.
     */
    public void getCollectList(String type, String pageIndex, String userId)
    {
        String url = "";
        String param = "type" + type + "pageIndex" + pageIndex + "userid" + userId;
        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_get_collect_info) + "type=" + type + "&pageIndex=" + pageIndex + "&userid=" + userId + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new CollectListResponseRelay(this), new CollectListErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Same fixed-param scheme as getSchoolFilter, with MainBannerRetryErrorRelay for failures.
     */
    public void getMainBanner()
    {
        String url = "";
        String param = "123123";

        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);
        url = baseHeader + context.getString(R.string.str_url_get_main_banner_info) + "123=123"+"&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new MainBannerResponseRelay(this), new MainBannerRetryErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Seven fields are signed in the order shown. Six are URL-encoded in the query, and price is
     * appended as given.
     */
    public void sendEnrollInfo(String username, String address, String phone, String teacher, String course, String source, String price)
    {
        String url = "";
        String param = "username" + username + "address" + address + "phone" + phone + "teacher" + teacher + "course" + course + "source" + source + "price" + price;

        String time = CommonUtils.currentTimestamp();

        String token = CommonUtils.buildSignature(keyCode, param, time);

        url = baseHeader + context.getString(R.string.str_url_send_enroll_info) + "username=" + URLEncoder.encode(username) + "&address=" + URLEncoder.encode(address)
                + "&phone=" + URLEncoder.encode(phone) + "&teacher=" + URLEncoder.encode(teacher) + "&course=" + URLEncoder.encode(course) + "&source=" + URLEncoder.encode(source) +
                "&price=" + price + "&token=" + token + "&time=" + time;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new EnrollResponseRelay(this), new EnrollErrorRelay(this));
        request.setShouldCache(false);
        requestQueue.add(request);
    }
}
