/*
 * Wraps each server endpoint the app calls in a static method that copies its arguments into a
 * String-keyed HashMap and hands that map, the caller's JsonResponseHandler and the Context to
 * ApiHttpClient's get, post or upLoad helper. Upload methods also build a second map of named File
 * parts. Some methods read the current user ID or an interface key from LoginManager instead of
 * taking it as an argument. The class holds no fields and every map is local to one call. someRule
 * and goodsDetail send nothing and only return an address string; cacleHttp stops work on the
 * shared MyOkHttp client.
 */
package com.belvaren.tts.api;

import android.content.Context;

import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.framwork.LoginManager;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and there is no instance state, so nothing carries over from one call to
 * the next. Each request method returns void, so its result can reach the caller only through the
 * JsonResponseHandler it passes on.
 */
public class Api
{
  /**
   * Reaches the client through TTSApplication.getInstance().getMyOkHttp() and passes it only the
   * Context. Nothing in this class records which requests were started, so MyOkHttp alone decides
   * what gets cancelled for that Context.
   */
  public static void cacleHttp(Context context)
  {
    TTSApplication.getInstance().getMyOkHttp().cancel(context);
  }
  
  /**
   * This is one of two login overloads. This four-String form sends phone, code, lat and lng with
   * get to login/login. The form that takes login_type first posts to user/login. Java chooses
   * between them by the number of String arguments (four here, five there), so adding or dropping
   * a String argument at a call site quietly switches the endpoint and the HTTP helper.
   */
  public static void login(String phone, String code, String lat, String lng, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("phone", phone);
    params.put("code", code);
    params.put("lat", lat);
    params.put("lng", lng);
    ApiHttpClient.get("http://api.health-portal.example/appapi/login/login", params, handler, context);
  }
  
  /**
   * Posts to the same login/login address that the four-String login uses with get, but sends
   * seven profile and location fields instead of a phone and code. No argument is checked, and a
   * null argument goes into the HashMap as a null value and is handed on unchanged.
   */
  public static void login_sf(String login_type, String nickname, String headsmall, String openid, String lat, String lng, String unionid, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("login_type", login_type);
    params.put("nickname", nickname);
    params.put("headsmall", headsmall);
    params.put("openid", openid);
    params.put("lat", lat);
    params.put("lng", lng);
    params.put("unionid", unionid);
    
    ApiHttpClient.post("http://api.health-portal.example/appapi/login/login", params, handler, context);
  }
  
  /**
   * setMdr, getMdr and delMdr share the dnd/ path and differ only in the last path segment (set,
   * get, del) and in the fields. set and del send user_id and huanxin_id, while get sends only
   * user_id.
   */
  public static void setMdr(String user_id, String huanxin_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("huanxin_id", huanxin_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/dnd/set", params, handler, context);
  }
  
  public static void getMdr(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/dnd/get", params, handler, context);
  }
  
  public static void delMdr(String user_id, String huanxin_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("huanxin_id", huanxin_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/dnd/del", params, handler, context);
  }
  
  /**
   * Sends the number under the key phone to login/binding with get. bindNewPhone further down
   * sends a similar value under the key mobile to ucenter/binding with post, so the two calls
   * cannot stand in for each other.
   */
  public static void bindPhone(String id, String phone, String code, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("phone", phone);
    params.put("code", code);
    ApiHttpClient.get("http://api.health-portal.example/appapi/login/binding", params, handler, context);
  }
  
  /**
   * getXueTang and getXueTangData build identical id/days maps and differ only in the endpoint:
   * Glucose/glucose here and Glucose/statistics below. days is already a String, so the caller
   * formats it, and it is sent as given.
   */
  public static void getXueTang(String id, String days, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("days", days);
    ApiHttpClient.post("http://api.health-portal.example/appapi/Glucose/glucose", params, handler, context);
  }
  
  public static void getXueTangData(String id, String days, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("days", days);
    ApiHttpClient.post("http://api.health-portal.example/appapi/Glucose/statistics", params, handler, context);
  }
  
  /**
   * page is the only int argument and is turned into text with String.valueOf, so page 3 is sent
   * as "3". There is no bounds check, so 0 or a negative page is sent unchanged.
   */
  public static void getDynamic(String user_id, String other_id, String other_type, String type, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("other_id", other_id);
    params.put("other_type", other_type);
    params.put("type", type);
    params.put("page", String.valueOf(page));
    ApiHttpClient.post("http://api.health-portal.example/appapi/dongtai/show", params, handler, context);
  }
  
  /**
   * Sends the three values as they are to dongtai/praise with post. type is a caller-supplied
   * string, and no default is filled in when it is null or empty.
   */
  public static void getPraise(String user_id, String dongtai_id, String type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("dongtai_id", dongtai_id);
    params.put("type", type);
    ApiHttpClient.post("http://api.health-portal.example/appapi/dongtai/praise", params, handler, context);
  }
  
  /**
   * This endpoint sits under dynamic/ (delMyDynamic), while the feed calls around it use dongtai/.
   * id and did are posted as they are.
   */
  public static void dynamicDelete(String id, String did, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("did", did);
    ApiHttpClient.post("http://api.health-portal.example/appapi/dynamic/delMyDynamic", params, handler, context);
  }
  
  /**
   * Despite the get prefix, posts six text fields to dongtai/add_reply. dongtai_type and
   * reply_user_type come from the caller and are not pinned here, unlike the friend calls further
   * down that always write user_type "1".
   */
  public static void getReply(String user_id, String dongtai_id, String dongtai_type, String reply_user_id, String reply_user_type, String content, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("dongtai_id", dongtai_id);
    params.put("dongtai_type", dongtai_type);
    params.put("reply_user_id", reply_user_id);
    params.put("reply_user_type", reply_user_type);
    params.put("content", content);
    ApiHttpClient.post("http://api.health-portal.example/appapi/dongtai/add_reply", params, handler, context);
  }
  
  /**
   * Sends only id, with post, to Glucose/ranking. Ranking lists that page through results are
   * sugarRanking and stepsRanking further down.
   */
  public static void rankingList(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/Glucose/ranking", params, handler, context);
  }
  
  /**
   * This is the upload path for a glucose entry. The photo goes into a separate File map under the
   * part name photo, and the seven text values go into params. Both maps reach
   * ApiHttpClient.upLoad together. A null photo is still stored under photo, because HashMap
   * accepts null values.
   */
  public static void addXueTang(String id, File photo, String time_slot, String glucose, String add_date, String remarks, String is_share, String step, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("id", id);
    file.put("photo", photo);
    params.put("time_slot", time_slot);
    params.put("glucose", glucose);
    params.put("add_date", add_date);
    params.put("remarks", remarks);
    params.put("is_share", is_share);
    params.put("step", step);
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/Glucose/newGlucoseAct", params, file, handler, context);
  }
  
  /**
   * Posts the same seven fields to the same Glucose/newGlucoseAct address as addXueTang, but
   * through post with no File map. This makes it the entry path when there is no photo.
   */
  public static void addXueTang1(String id, String time_slot, String glucose, String add_date, String remarks, String is_share, String step, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("time_slot", time_slot);
    params.put("glucose", glucose);
    params.put("add_date", add_date);
    params.put("remarks", remarks);
    params.put("is_share", is_share);
    params.put("step", step);
    ApiHttpClient.post("http://api.health-portal.example/appapi/Glucose/newGlucoseAct", params, handler, context);
  }
  
  /**
   * type is passed through as text and page is converted with String.valueOf, for example page 1
   * becomes "1". The list is requested with get from video/video_list.
   */
  public static void getVideo(String id, String type, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("type", type);
    params.put("page", String.valueOf(page));
    ApiHttpClient.get("http://api.health-portal.example/appapi/video/video_list", params, handler, context);
  }
  
  /**
   * This is the five-String login overload. login_type is added to the phone, code and location
   * fields, and the call posts to user/login rather than login/login. A call with four Strings
   * binds to the other overload instead.
   */
  public static void login(String login_type, String phone, String code, String lat, String lng, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("login_type", login_type);
    params.put("phone", phone);
    params.put("code", code);
    params.put("lat", lat);
    params.put("lng", lng);
    ApiHttpClient.post("http://api.health-portal.example/appapi/user/login", params, handler, context);
  }
  
  /**
   * Sends only phone, with get, to user/get_code. The response goes to handler, and nothing is
   * stored here.
   */
  public static void getAuthCode(String phone, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("phone", phone);
    ApiHttpClient.get("http://api.health-portal.example/appapi/user/get_code", params, handler, context);
  }
  
  /**
   * Sends no request. It returns a fixed address string, and the result is the same for every type
   * value.
   */
  public static String someRule(String type)
  {
    return "http://api.health-portal.example/appapi/agm/agree";
  }
  
  /**
   * headsmall goes into the File map under the part name headsmall, and id, nickname and
   * invite_code go into params. changeHeadImg uses the same part name but uploads to
   * user/edit_info instead of user/add_info.
   */
  public static void pushDefaultSetting(String id, File headsmall, String nickname, String invite_code, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("id", id);
    file.put("headsmall", headsmall);
    params.put("nickname", nickname);
    params.put("invite_code", invite_code);
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/user/add_info", params, file, handler, context);
  }
  
  /**
   * type and page arrive as ints and are sent as decimal text, so type 2 and page 1 become "2" and
   * "1". The request goes with get to health/examine.
   */
  public static void getMedicineList(String id, int type, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("type", String.valueOf(type));
    params.put("page", String.valueOf(page));
    ApiHttpClient.get("http://api.health-portal.example/appapi/health/examine", params, handler, context);
  }
  
  /**
   * Sends no request. It joins the address from the arguments and a server_sign read from
   * LoginManager.getInstance().getInterfaceKey(context) at the moment of the call. For example, id
   * "12" and gid "7" give …detail?id=12&gid=7&server_sign= followed by that key. Java string
   * joining turns a null id or gid into the text null.
   */
  public static String goodsDetail(String id, String gid, Context context)
  {
    return "http://api.health-portal.example/appapi/goods/detail?id=" + id + "&gid=" + gid + "&server_sign=" + LoginManager.getInstance().getInterfaceKey(context);
  }
  
  /**
   * There are two getAddressList overloads. This String form takes the user id from the caller and
   * reads appapi/address/address_list. The int form further down reads
   * docapi/address/address_list, takes the id from LoginManager and sends a page. A String
   * argument picks this one.
   */
  public static void getAddressList(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/address/address_list", params, handler, context);
  }
  
  /**
   * Unlike getVideo, type is already a String here; only page is converted with String.valueOf.
   * The request goes with get to goods/goods_list.
   */
  public static void getGoodsList(String id, String type, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("type", type);
    params.put("page", String.valueOf(page));
    ApiHttpClient.get("http://api.health-portal.example/appapi/goods/goods_list", params, handler, context);
  }
  
  /**
   * Posts six fields to appapi/address/add with the id supplied by the caller. addAddress further
   * down sends a similar set with get to docapi/address/add, adds def and user_type, and reads the
   * id from LoginManager.
   */
  public static void pushAddress(String id, String name, String phone, String area, String address, String zip, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("name", name);
    params.put("phone", phone);
    params.put("area", area);
    params.put("address", address);
    params.put("zip", zip);
    ApiHttpClient.post("http://api.health-portal.example/appapi/address/add", params, handler, context);
  }
  
  /**
   * Has the same fields as pushAddress plus aid, which picks the address to change. The call posts
   * to appapi/address/edit. EditAddress further down is the docapi counterpart that reads the user
   * id from LoginManager.
   */
  public static void changeAddress(String id, String aid, String name, String phone, String area, String address, String zip, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("aid", aid);
    params.put("name", name);
    params.put("phone", phone);
    params.put("area", area);
    params.put("address", address);
    params.put("zip", zip);
    ApiHttpClient.post("http://api.health-portal.example/appapi/address/edit", params, handler, context);
  }
  
  /**
   * All eight order fields, including amount, are Strings and are not checked or converted. They
   * go in one get to order/generate_orders, so the caller formats amount.
   */
  public static void setOrderForm(String id, String gid, String amount, String remark, String zip, String name, String phone, String address, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("gid", gid);
    params.put("amount", amount);
    params.put("remark", remark);
    params.put("zip", zip);
    params.put("name", name);
    params.put("phone", phone);
    params.put("address", address);
    
    ApiHttpClient.get("http://api.health-portal.example/appapi/order/generate_orders", params, handler, context);
  }
  
  /**
   * Sends id and order_id with get to order/detail. The shop-side orderDetail further down posts
   * only order_id to a different address.
   */
  public static void getOrderForm(String id, String order_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("order_id", order_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/order/detail", params, handler, context);
  }
  
  /**
   * Sends id and gid with get to goods/goods_info. goodsDetail instead builds a page address from
   * the same two values.
   */
  public static void getGoodFromGid(String id, String gid, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("gid", gid);
    ApiHttpClient.get("http://api.health-portal.example/appapi/goods/goods_info", params, handler, context);
  }
  
  /**
   * Images become numbered parts img1, img2 and so on, and type is sent as decimal text. An empty
   * list adds no parts, but the upload is still made with an empty File map. A null list throws
   * NullPointerException at img.size() before any request starts.
   */
  public static void saveMedicine(String id, int type, String content, List<File> img, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("id", id);
    params.put("type", String.valueOf(type));
    params.put("content", content);
    // The counter starts at 1 so that part names are 1-based, while the list index is i - 1. A
    // two-file list gives img1 for element 0 and img2 for element 1.
    for (int i = 1; i <= img.size(); i++) {
      file.put("img" + i, img.get(i - 1));
    }
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/health/add_record", params, file, handler, context);
  }
  
  /**
   * Uses the same 1-based img numbering as saveMedicine. It adds is_share, type and url, and
   * uploads to dynamic/talk_add. The text parameters go into params before and after the loop, but
   * order does not matter because files and text use separate maps.
   */
  public static void recordHealth(String id, String content, List<File> img, String is_share, String type, String url, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("id", id);
    params.put("content", content);
    for (int i = 1; i <= img.size(); i++) {
      file.put("img" + i, img.get(i - 1));
    }
    params.put("is_share", is_share);
    params.put("type", type);
    params.put("url", url);
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/dynamic/talk_add", params, file, handler, context);
  }
  
  /**
   * Uses the same 1-based img numbering. The text fields is_share, standard, time_slot and heat go
   * to diet/add_foods together with the images.
   */
  public static void recordDiet(String id, String content, List<File> img, String is_share, String standard, String time_slot, String heat, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("id", id);
    // The content argument is stored under the key remarks, not content, unlike recordHealth and
    // saveMedicine. Callers that read the server field by name should expect remarks.
    params.put("remarks", content);
    for (int i = 1; i <= img.size(); i++) {
      file.put("img" + i, img.get(i - 1));
    }
    params.put("is_share", is_share);
    params.put("standard", standard);
    params.put("time_slot", time_slot);
    params.put("heat", heat);
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/diet/add_foods", params, file, handler, context);
  }
  
  /**
   * Uploads one File under headsmall to user/edit_info with only id beside it. The text-only
   * profile edits post to the same address without a File map.
   */
  public static void changeHeadImg(String id, File headsmall, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("id", id);
    file.put("headsmall", headsmall);
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/user/edit_info", params, file, handler, context);
  }
  
  /**
   * The key is chosen by the caller. m_name names the field, and other is its value. Argument
   * order is value-then-key here, but key-then-value in edit_info, which posts to the same
   * address.
   */
  public static void changeOther(String id, String other, String m_name, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    // Because id was put first, an m_name of "id" replaces the caller's id with other, since
    // HashMap keeps only the last value for a key. A null m_name becomes a null key.
    params.put(m_name, other);
    ApiHttpClient.post("http://api.health-portal.example/appapi/user/edit_info", params, handler, context);
  }
  
  /**
   * Builds the same map (id, province_name, city_name) and posts it to the same user/edit_info
   * address as edit_city, so the two calls give the same request.
   */
  public static void changeRegion(String id, String province_name, String city_name, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("province_name", province_name);
    params.put("city_name", city_name);
    ApiHttpClient.post("http://api.health-portal.example/appapi/user/edit_info", params, handler, context);
  }
  
  /**
   * The signature order is page, then type, while getMedicineList takes type first. Both ints are
   * sent as decimal text with get to ucenter/collect_list.
   */
  public static void getCollection(String id, int page, int type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("page", String.valueOf(page));
    params.put("type", String.valueOf(type));
    ApiHttpClient.get("http://api.health-portal.example/appapi/ucenter/collect_list", params, handler, context);
  }
  
  /**
   * Posts id and content as they are to ucenter/feedback. An empty content string is sent without
   * complaint.
   */
  public static void pushSuggest(String id, String content, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("content", content);
    ApiHttpClient.post("http://api.health-portal.example/appapi/ucenter/feedback", params, handler, context);
  }
  
  /**
   * Needs no argument: id is always the literal "1", sent with get to version/version_info.
   */
  public static void getVersion(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", "1");
    ApiHttpClient.get("http://api.health-portal.example/appapi/version/version_info", params, handler, context);
  }
  
  /**
   * user_type is always "1" and only user_id varies. The call uses get to version/edit_up.
   */
  public static void isVersion(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_type", "1");
    params.put("user_id", user_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/version/edit_up", params, handler, context);
  }
  
  /**
   * page and type are already Strings here and are sent as given, with get to ucenter/transaction.
   */
  public static void getTradeList(String id, String page, String type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("page", page);
    params.put("type", type);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ucenter/transaction", params, handler, context);
  }
  
  /**
   * rid is an int converted with String.valueOf, so 42 is sent as "42". The call uses get to
   * health/del_record.
   */
  public static void deleteRecord(String id, int rid, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("rid", String.valueOf(rid));
    ApiHttpClient.get("http://api.health-portal.example/appapi/health/del_record", params, handler, context);
  }
  
  /**
   * field names which single value to ask for. It is passed through as text with get to
   * ucenter/get_one, and the response arrives only through handler.
   */
  public static void getOneInfo(String id, String field, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("field", field);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ucenter/get_one", params, handler, context);
  }
  
  /**
   * healthRecord and healthData build the same single-id map but target different bases:
   * appapi/health/health_info here and wares/Healthy/health_info below.
   */
  public static void healthRecord(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/health/health_info", params, handler, context);
  }
  
  public static void healthData(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    ApiHttpClient.get("http://api.health-portal.example/wares/Healthy/health_info", params, handler, context);
  }
  
  /**
   * page is a String and is sent as given, with get to order/order_list.
   */
  public static void getOrderList(String id, String page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("page", page);
    ApiHttpClient.get("http://api.health-portal.example/appapi/order/order_list", params, handler, context);
  }
  
  /**
   * Sends the account number and holder name with get to ucenter/bindingAlipay, under the keys
   * alipay_account and alipay_name.
   */
  public static void pushAccount(String id, String alipay_account, String alipay_name, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("alipay_account", alipay_account);
    params.put("alipay_name", alipay_name);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ucenter/bindingAlipay", params, handler, context);
  }
  
  /**
   * money is a String and is neither parsed nor range-checked. Whatever text the caller passes is
   * posted to ucenter/withdraw.
   */
  public static void getCash(String id, String money, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("money", money);
    ApiHttpClient.post("http://api.health-portal.example/appapi/ucenter/withdraw", params, handler, context);
  }
  
  /**
   * user_type is always "1" for friend lookups, and only search and user_id come from the caller.
   */
  public static void serchFriend(String search, String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("search", search);
    params.put("user_id", user_id);
    params.put("user_type", "1");
    ApiHttpClient.post("http://api.health-portal.example/appapi/friends/search", params, handler, context);
  }
  
  /**
   * The caller supplies friend_type, but the caller's own user_type is always "1". The call posts
   * to friends/add_friend.
   */
  public static void addFriend(String user_id, String friend_user_id, String friend_type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("friend_user_id", friend_user_id);
    params.put("user_type", "1");
    params.put("friend_type", friend_type);
    ApiHttpClient.post("http://api.health-portal.example/appapi/friends/add_friend", params, handler, context);
  }
  
  /**
   * Sends only rid, the single value that names the request to remove, posted to
   * friends/del_request. delFriend below removes an existing friend by user pair instead.
   */
  public static void delFriendList(String rid, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("rid", rid);
    ApiHttpClient.post("http://api.health-portal.example/appapi/friends/del_request", params, handler, context);
  }
  
  /**
   * friend_types is the single string "1,2", not two entries. The list is comma-separated text
   * inside one parameter, and user_type is always "1".
   */
  public static void getFriendList(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("user_type", "1");
    params.put("friend_types", "1,2");
    ApiHttpClient.post("http://api.health-portal.example/appapi/friends/friends_lists", params, handler, context);
  }
  
  /**
   * All phone numbers travel in the one phones string. The caller decides how they are joined,
   * because nothing here splits or checks them.
   */
  public static void getFriendXX(String phones, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("phones", phones);
    ApiHttpClient.post("http://api.health-portal.example/appapi/user/userinfo", params, handler, context);
  }
  
  /**
   * Unlike most friend calls, user_type comes from the caller instead of being "1". Both sides are
   * named by phone number, and remark is posted with them to friends/add_request.
   */
  public static void addFriends(String user_phone, String user_type, String friend_phone, String friend_type, String remark, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_phone", user_phone);
    params.put("user_type", user_type);
    params.put("friend_phone", friend_phone);
    params.put("friend_type", friend_type);
    params.put("remark", remark);
    ApiHttpClient.post("http://api.health-portal.example/appapi/friends/add_request", params, handler, context);
  }
  
  /**
   * Names both sides by phone and always sends user_type "1". friend_type is the only type value
   * the caller chooses.
   */
  public static void getFriendone(String phone, String friend_phone, String friend_type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("phone", phone);
    params.put("user_type", "1");
    params.put("friend_phone", friend_phone);
    params.put("friend_type", friend_type);
    ApiHttpClient.post("http://api.health-portal.example/appapi/friends/get_info", params, handler, context);
  }
  
  /**
   * The id argument is sent under the key hos_id, not id. type and target_id are posted as they
   * are to Sugarcircle/check_info.
   */
  public static void getFriendone2(String id, String type, String target_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("hos_id", id);
    params.put("type", type);
    params.put("target_id", target_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/Sugarcircle/check_info", params, handler, context);
  }
  
  /**
   * page is a String here and is sent unchanged with group_id to groups/groupuser.
   */
  public static void getGroupList(String group_id, String page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("group_id", group_id);
    params.put("page", page);
    ApiHttpClient.post("http://api.health-portal.example/appapi/groups/groupuser", params, handler, context);
  }
  
  /**
   * Posts huanxin_id and phone to group/goinGrounp. This path is singular group/, while the other
   * group calls use groups/.
   */
  public static void addGnear(String huanxin_id, String phone, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("huanxin_id", huanxin_id);
    params.put("phone", phone);
    ApiHttpClient.post("http://api.health-portal.example/appapi/group/goinGrounp", params, handler, context);
  }
  
  /**
   * app_type is always "1". The call uses get to groups/getlist.
   */
  public static void getMyGroupList(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("app_type", "1");
    ApiHttpClient.get("http://api.health-portal.example/appapi/groups/getlist", params, handler, context);
  }
  
  /**
   * The whole group description is one json string. It is sent as a single parameter, so building
   * and escaping it is left to the caller.
   */
  public static void creatGroup(String json, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("json", json);
    ApiHttpClient.post("http://api.health-portal.example/appapi/groups/create", params, handler, context);
  }
  
  /**
   * user_type is always "1", and page is an int converted to text before posting to
   * friends/recommend.
   */
  public static void recommendFriend(String user_id, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("user_type", "1");
    params.put("page", String.valueOf(page));
    ApiHttpClient.post("http://api.health-portal.example/appapi/friends/recommend", params, handler, context);
  }
  
  /**
   * Posts five caller-supplied strings to accuse/accuse. Nothing is required here, so an empty
   * complement is sent as is.
   */
  public static void reportFriend(String cause, String complement, String type, String user_id, String accuse_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("cause", cause);
    params.put("complement", complement);
    params.put("type", type);
    params.put("user_id", user_id);
    params.put("accuse_id", accuse_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/accuse/accuse", params, handler, context);
  }
  
  /**
   * Removes a friend by user pair with user_type always "1". The call posts to friends/del_friend,
   * unlike delFriendList, which sends only a request rid.
   */
  public static void delFriend(String user_id, String friend_user_id, String friend_type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("friend_user_id", friend_user_id);
    params.put("user_type", "1");
    params.put("friend_type", friend_type);
    ApiHttpClient.post("http://api.health-portal.example/appapi/friends/del_friend", params, handler, context);
  }
  
  /**
   * friend_nickname is the new display name. It is posted with the pair of user IDs, friend_type,
   * and user_type always "1".
   */
  public static void setFriendBeizhu(String user_id, String friend_user_id, String friend_nickname, String friend_type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("friend_user_id", friend_user_id);
    params.put("user_type", "1");
    params.put("friend_nickname", friend_nickname);
    params.put("friend_type", friend_type);
    ApiHttpClient.post("http://api.health-portal.example/appapi/friends/set_friend_nickname", params, handler, context);
  }
  
  /**
   * The group is named by qun_id here and in changeGroupItemName, but by group_id in dismissGroup,
   * exitGroup and the other group calls.
   */
  public static void changeGroupName(String qun_id, String group_name, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("qun_id", qun_id);
    params.put("group_name", group_name);
    ApiHttpClient.post("http://api.health-portal.example/appapi/groups/edit_grname", params, handler, context);
  }
  
  /**
   * Sends the group and group_master values to groups/del. Nothing is checked here, so the caller
   * supplies the master id to match.
   */
  public static void dismissGroup(String group_id, String group_master, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("group_id", group_id);
    params.put("group_master", group_master);
    ApiHttpClient.post("http://api.health-portal.example/appapi/groups/del", params, handler, context);
  }
  
  /**
   * app_type is always "1". user_id and group_id are posted to groups/out.
   */
  public static void exitGroup(String user_id, String group_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("group_id", group_id);
    params.put("app_type", "1");
    ApiHttpClient.post("http://api.health-portal.example/appapi/groups/out", params, handler, context);
  }
  
  /**
   * Uses qun_id for the group. The member is named by user_id, and their in-group name gr_nickname
   * is posted to groups/edit_grnickname.
   */
  public static void changeGroupItemName(String qun_id, String user_id, String gr_nickname, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("qun_id", qun_id);
    params.put("user_id", user_id);
    params.put("gr_nickname", gr_nickname);
    ApiHttpClient.post("http://api.health-portal.example/appapi/groups/edit_grnickname", params, handler, context);
  }
  
  /**
   * The members to add come as one json string. huanxin_id, group_id and app_type "1" go beside it
   * in the same post to groups/add_user.
   */
  public static void batchAddGroupList(String json, String huanxin_id, String group_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("json", json);
    params.put("huanxin_id", huanxin_id);
    params.put("group_id", group_id);
    params.put("app_type", "1");
    ApiHttpClient.post("http://api.health-portal.example/appapi/groups/add_user", params, handler, context);
  }
  
  /**
   * This endpoint is friend/clicks (singular friend/). Only the two IDs are posted.
   */
  public static void friendPraise(String user_id, String friend_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("friend_id", friend_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/friend/clicks", params, handler, context);
  }
  
  /**
   * The three push calls here use get under push/: send_meg takes huanxin_id, phone and nickname;
   * add_friend takes phone and nickname; commend takes phone and first.
   */
  public static void pushMessageGroup(String huanxin_id, String phone, String nickname, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("huanxin_id", huanxin_id);
    params.put("phone", phone);
    params.put("nickname", nickname);
    ApiHttpClient.get("http://api.health-portal.example/appapi/push/send_meg", params, handler, context);
  }
  
  public static void pushMessageAddFriend(String phone, String nickname, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("phone", phone);
    params.put("nickname", nickname);
    ApiHttpClient.get("http://api.health-portal.example/appapi/push/add_friend", params, handler, context);
  }
  
  public static void pushMessageCommendFriend(String phone, String first, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("phone", phone);
    params.put("first", first);
    ApiHttpClient.get("http://api.health-portal.example/appapi/push/commend", params, handler, context);
  }
  
  /**
   * pushMessageKongtangbiji and pushMessageKongtangbiji_doc take the same arguments but differ in
   * is_doctor ("0" here, "1" there) and in the base path, appapi/push/note here and
   * docapi/push/note there.
   */
  public static void pushMessageKongtangbiji(String id, String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("user_id", user_id);
    params.put("is_doctor", "0");
    ApiHttpClient.get("http://api.health-portal.example/appapi/push/note", params, handler, context);
  }
  
  public static void pushMessageKongtangbiji_doc(String id, String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("user_id", user_id);
    params.put("is_doctor", "1");
    ApiHttpClient.get("http://api.health-portal.example/docapi/push/note", params, handler, context);
  }
  
  /**
   * Sends only id with get to dynamic/reply. The method name does not match the path, so the path
   * is what decides the call.
   */
  public static void kongtangbijiMessage(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/dynamic/reply", params, handler, context);
  }
  
  /**
   * Sends only id with get to glucose/all. This path is lower-case glucose/, while the other
   * glucose calls use Glucose/.
   */
  public static void getAllShuJu(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/glucose/all", params, handler, context);
  }
  
  /**
   * Passes an empty map rather than none. getServiceEX is the only method that calls the get
   * overload without a parameter map.
   */
  public static void lunBoTu(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    ApiHttpClient.get("http://api.health-portal.example/appapi/tad/ads", params, handler, context);
  }
  
  /**
   * Sends the user id and doctor_id with get to video/doctor_info.
   */
  public static void doctorInfo(String id, String doctor_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("doctor_id", doctor_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/video/doctor_info", params, handler, context);
  }
  
  /**
   * type and resource_id together name what to collect. All three values go with get to
   * ucenter/doCollect.
   */
  public static void collection(String id, String type, String resource_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("type", type);
    params.put("resource_id", resource_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ucenter/doCollect", params, handler, context);
  }
  
  /**
   * File parts here are 0-based: file0, file1 and so on. Note the contrast with the img1-based
   * naming in saveMedicine and comment, so the server keys differ by family.
   */
  public static void saveImageText(String user_id, String type, String secrecy, String price, String content, List<File> files, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("user_id", user_id);
    params.put("type", type);
    params.put("secrecy", secrecy);
    params.put("price", price);
    params.put("content", content);
    // The index is used directly for both the list lookup and the part name, so a three-file list
    // gives file0, file1 and file2. An empty list uploads only the text fields.
    for (int i = 0; i < files.size(); i++) {
      file.put("file" + i, files.get(i));
    }
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/question/add", params, file, handler, context);
  }
  
  /**
   * Is identical to saveImageText except for the extra doctor_id. It uses the same question/add
   * address and the same 0-based file naming, with its File map named filemap.
   */
  public static void saveImageText2(String user_id, String doctor_id, String type, String secrecy, String price, String content, List<File> files, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> filemap = new HashMap();
    params.put("user_id", user_id);
    params.put("doctor_id", doctor_id);
    params.put("type", type);
    params.put("secrecy", secrecy);
    params.put("price", price);
    params.put("content", content);
    for (int i = 0; i < files.size(); i++) {
      filemap.put("file" + i, files.get(i));
    }
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/question/add", params, filemap, handler, context);
  }
  
  /**
   * The path ends with a slash, question/, and page is converted with String.valueOf before the
   * get.
   */
  public static void myZiXun(String user_id, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("page", String.valueOf(page));
    ApiHttpClient.get("http://api.health-portal.example/appapi/question/", params, handler, context);
  }
  
  /**
   * Sends price and pay_type as given with get to pay/subscribe/. vip_dinddan sends the same four
   * keys to vip/create, and dingdan_xinyi adds type for pay/intention/.
   */
  public static void dingdan(String user_id, String doctor_id, String price, String pay_type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("doctor_id", doctor_id);
    params.put("price", price);
    params.put("pay_type", pay_type);
    ApiHttpClient.get("http://api.health-portal.example/appapi/pay/subscribe/", params, handler, context);
  }
  
  public static void dingdan_xinyi(String user_id, String doctor_id, String price, String type, String pay_type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("doctor_id", doctor_id);
    params.put("price", price);
    params.put("type", type);
    params.put("pay_type", pay_type);
    ApiHttpClient.get("http://api.health-portal.example/appapi/pay/intention/", params, handler, context);
  }
  
  /**
   * Sends question_id and the page as text with get to question/like.
   */
  public static void similarQuestion(String question_id, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("question_id", question_id);
    params.put("page", String.valueOf(page));
    ApiHttpClient.get("http://api.health-portal.example/appapi/question/like", params, handler, context);
  }
  
  /**
   * wxKey and aliKey send empty maps to pay/wxkey/ and pay/alikey/. getWechatData and getAliaData
   * further down do the same against wares/public/.
   */
  public static void wxKey(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    ApiHttpClient.get("http://api.health-portal.example/appapi/pay/wxkey/", params, handler, context);
  }
  
  public static void aliKey(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    ApiHttpClient.get("http://api.health-portal.example/appapi/pay/alikey/", params, handler, context);
  }
  
  /**
   * Sends one id with get to question/reply. addReplay further down sends new replies to
   * question/add_reply.
   */
  public static void replayList(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/question/reply", params, handler, context);
  }
  
  /**
   * Uses 0-based file parts, file0 and up, like saveImageText. The parts are uploaded with
   * question_id, doctor_id and content.
   */
  public static void addReplay(String question_id, String doctor_id, String content, List<File> files, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("question_id", question_id);
    params.put("doctor_id", doctor_id);
    params.put("content", content);
    for (int i = 0; i < files.size(); i++) {
      file.put("file" + i, files.get(i));
    }
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/question/add_reply", params, file, handler, context);
  }
  
  /**
   * The id of the reply being accepted goes under replay_id and is posted with question_id to
   * question/adopt.
   */
  public static void acceptReplay(String question_id, String replay_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("question_id", question_id);
    params.put("replay_id", replay_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/question/adopt", params, handler, context);
  }
  
  /**
   * concurrentSymptom and currentSymptom each post one named field (complication or symptom)
   * beside id to user/edit_info. This is the same address edit_info reaches with a caller-chosen
   * key.
   */
  public static void concurrentSymptom(String id, String complication, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("complication", complication);
    ApiHttpClient.post("http://api.health-portal.example/appapi/user/edit_info", params, handler, context);
  }
  
  public static void currentSymptom(String id, String symptom, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("symptom", symptom);
    ApiHttpClient.post("http://api.health-portal.example/appapi/user/edit_info", params, handler, context);
  }
  
  /**
   * Posts only question_id to question/sys_count.
   */
  public static void question_sys_count(String question_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("question_id", question_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/question/sys_count", params, handler, context);
  }
  
  /**
   * The name argument becomes the key and value its content. A name of "id" replaces the id put
   * just before, because HashMap keeps the last put for a key.
   */
  public static void edit_info(String id, String name, String value, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put(name, value);
    ApiHttpClient.post("http://api.health-portal.example/appapi/user/edit_info", params, handler, context);
  }
  
  public static void setYingy(String id, String weight, String diet_allot, JsonResponseHandler handler, Context context)
  {
    // The selected option index 0/1/2 is sent as diet option 1/2/3
    String is_food = "1";
    // is_food starts as "1", so any diet_allot other than "0", "1" or "2" is also sent as "1". A
    // null diet_allot throws NullPointerException at this first equals call, before the map is
    // built.
    if (diet_allot.equals("0")) {
      is_food = "1";
    } else if (diet_allot.equals("1")) {
      is_food = "2";
    } else if (diet_allot.equals("2")) {
      is_food = "3";
    }
    // weight is posted unchanged. The diet_allot key carries the mapped is_food value, not the
    // caller's index, so an index of "2" reaches the server as "3".
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("weight", weight);
    params.put("diet_allot", is_food);
    ApiHttpClient.post("http://api.health-portal.example/appapi/ucenter/set_diet_allot", params, handler, context);
  }
  
  /**
   * Posts the same three keys to the same address as changeRegion, so either method gives the same
   * request.
   */
  public static void edit_city(String id, String province_name, String city_name, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("province_name", province_name);
    params.put("city_name", city_name);
    ApiHttpClient.post("http://api.health-portal.example/appapi/user/edit_info", params, handler, context);
  }
  
  /**
   * The bounty calls always send user_type "0", while the friend calls send "1". total and
   * total_count are Strings and are not checked.
   */
  public static void divideBonus(String total, String total_count, String user_id, String type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("total", total);
    params.put("total_count", total_count);
    params.put("user_id", user_id);
    params.put("type", type);
    params.put("user_type", "0");
    ApiHttpClient.post("http://api.health-portal.example/appapi/bounty/divideBonus", params, handler, context);
  }
  
  /**
   * receive_id and give_id name the two sides, with user_type always "0".
   */
  public static void receiveBonus(String receive_id, String give_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("receive_id", receive_id);
    params.put("give_id", give_id);
    params.put("user_type", "0");
    ApiHttpClient.post("http://api.health-portal.example/appapi/bounty/receiveBonus", params, handler, context);
  }
  
  /**
   * Sends receive_id, type and give_id plus user_type "0", posted to bounty/checkBonus.
   */
  public static void checkBonus(String receive_id, String type, String give_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("receive_id", receive_id);
    params.put("type", type);
    params.put("give_id", give_id);
    params.put("user_type", "0");
    ApiHttpClient.post("http://api.health-portal.example/appapi/bounty/checkBonus", params, handler, context);
  }
  
  /**
   * Unlike the other bounty calls, sends only give_id, with no user_type.
   */
  public static void fortune(String give_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("give_id", give_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/bounty/fortune", params, handler, context);
  }
  
  /**
   * Sends user_id with user_type "0" to bounty/myBonus.
   */
  public static void myBonus(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("user_type", "0");
    ApiHttpClient.post("http://api.health-portal.example/appapi/bounty/myBonus", params, handler, context);
  }
  
  /**
   * The user_id argument is sent under the key id, with get to goods/type.
   */
  public static void goodsSorts(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", user_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/goods/type", params, handler, context);
  }
  
  /**
   * Sends an empty parameter map with get to vip/info.
   */
  public static void vip_infor(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    ApiHttpClient.get("http://api.health-portal.example/appapi/vip/info", params, handler, context);
  }
  
  /**
   * Sends the same four keys as dingdan, but to vip/create. price and pay_type pass through as
   * text.
   */
  public static void vip_dinddan(String user_id, String doctor_id, String price, String pay_type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("doctor_id", doctor_id);
    params.put("price", price);
    params.put("pay_type", pay_type);
    ApiHttpClient.get("http://api.health-portal.example/appapi/vip/create", params, handler, context);
  }
  
  /**
   * vip_doctor reads vip/doctor, and vip_private_doctor reads friends/get_private_doctor. Both
   * send only user_id.
   */
  public static void vip_doctor(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/vip/doctor", params, handler, context);
  }
  
  public static void vip_private_doctor(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/friends/get_private_doctor", params, handler, context);
  }
  
  /**
   * Sends only user_id with get to push/friend_all. push_allfriend further down reaches
   * push/doctor_all with an empty map.
   */
  public static void dongtai_push(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/push/friend_all", params, handler, context);
  }
  
  /**
   * Sends an empty map with get to vip/callback.
   */
  public static void vip_pay(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    ApiHttpClient.get("http://api.health-portal.example/appapi/vip/callback", params, handler, context);
  }
  
  /**
   * search is sent as given, and page is converted to text. The request goes with get to
   * search/video.
   */
  public static void moreVideo(String search, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("search", search);
    params.put("page", String.valueOf(page));
    ApiHttpClient.get("http://api.health-portal.example/appapi/search/video", params, handler, context);
  }
  
  /**
   * Sends only id with get to ucenter/new_userinfo.
   */
  public static void getLoginInfo(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ucenter/new_userinfo", params, handler, context);
  }
  
  /**
   * sugarRanking and stepsRanking share the same user_id/page map with page as a String, and
   * differ only in ranking/contr versus ranking/sport.
   */
  public static void sugarRanking(String user_id, String page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("page", page);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ranking/contr", params, handler, context);
  }
  
  public static void stepsRanking(String user_id, String page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("page", page);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ranking/sport", params, handler, context);
  }
  
  /**
   * step and time are Strings, so the caller formats both. They go with user_id through get to
   * ranking/step.
   */
  public static void saveSteps(String user_id, String step, String time, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("step", step);
    params.put("time", time);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ranking/step", params, handler, context);
  }
  
  /**
   * reward reads ranking/get with a type. get_reward reads ranking/get_tangbi with dates, and
   * getJiangLi further down posts to ranking/getTangbi.
   */
  public static void reward(String user_id, String type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("type", type);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ranking/get", params, handler, context);
  }
  
  public static void get_reward(String user_id, String dates, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("dates", dates);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ranking/get_tangbi", params, handler, context);
  }
  
  /**
   * Sends user_id and a String page with get to ranking/my_step.
   */
  public static void steps_reward(String user_id, String page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("page", page);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ranking/my_step", params, handler, context);
  }
  
  /**
   * by_user_id names the user being liked and user_id the one liking. type is sent with them to
   * ranking/click.
   */
  public static void rankingPraise(String user_id, String by_user_id, String type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("by_user_id", by_user_id);
    params.put("type", type);
    ApiHttpClient.get("http://api.health-portal.example/appapi/ranking/click", params, handler, context);
  }
  
  public static void push_allfriend(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    ApiHttpClient.get("http://api.health-portal.example/appapi/push/doctor_all", params, handler, context);
  }
  
  /**
   * There are two confirmReceipt overloads. This one takes id and order_id and uses
   * appapi/order/affirm. The one-argument form further down reads the user id from LoginManager
   * and uses wares/worder/confirm_receipt.
   */
  public static void confirmReceipt(String id, String order_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("order_id", order_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/order/affirm", params, handler, context);
  }
  
  /**
   * Posts user_id and question_id to unread/del. unreadReplayNumbers asks unread/total for the
   * count.
   */
  public static void deleteUnread(String user_id, String question_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("question_id", question_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/unread/del", params, handler, context);
  }
  
  public static void unreadReplayNumbers(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/unread/total", params, handler, context);
  }
  
  /**
   * Posts group_id alone to groups/group_info.
   */
  public static void getGroupData(String group_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("group_id", group_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/groups/group_info", params, handler, context);
  }
  
  /**
   * Posts id alone to ucenter/getUserStep.
   */
  public static void getStepsNum(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/ucenter/getUserStep", params, handler, context);
  }
  
  /**
   * The phone argument is sent under the key mobile, unlike bindPhone, which uses phone, and goes
   * by post to ucenter/binding.
   */
  public static void bindNewPhone(String id, String phone, String code, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("mobile", phone);
    params.put("code", code);
    ApiHttpClient.post("http://api.health-portal.example/appapi/ucenter/binding", params, handler, context);
  }
  
  /**
   * app_type here comes from the caller, while most other calls fix it at "1". dot_type is posted
   * alongside.
   */
  public static void dotStatistics(String user_id, String app_type, String dot_type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    params.put("app_type", app_type);
    params.put("dot_type", dot_type);
    ApiHttpClient.post("http://api.health-portal.example/appapi/version/dot_statistics", params, handler, context);
  }
  
  /**
   * Uploads to Sugarcircle/add_sugar with parts images1, images2 and so on. The signature declares
   * FileNotFoundException, so callers must catch or declare it.
   */
  public static void addImgs(String uid, String content, List<File> images, String type, JsonResponseHandler handler, Context context)
    throws FileNotFoundException
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("uid", uid);
    params.put("content", content);
    // The bound i < images.size() + 1 runs the same range as i <= size. Three images give images1,
    // images2 and images3, taken from indices 0 to 2.
    for (int i = 1; i < images.size() + 1; i++) {
      file.put("images" + i, images.get(i - 1));
    }
    params.put("type", type);
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/Sugarcircle/add_sugar", params, file, handler, context);
  }
  
  /**
   * The video part name comes from the caller through name, and a fixed video_img part carries the
   * preview file. Both go to add_sugar beside uid, content and type.
   */
  public static void addVideo(String uid, String content, String name, File value, File video_img, String type, JsonResponseHandler handler, Context context)
    throws FileNotFoundException
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("uid", uid);
    params.put("content", content);
    file.put(name, value);
    // This put comes after the caller-named one, so if name is "video_img" the preview file
    // replaces the video and only one part is sent.
    file.put("video_img", video_img);
    params.put("type", type);
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/Sugarcircle/add_sugar", params, file, handler, context);
  }
  
  /**
   * The extra field's key comes from the caller through name. This is the text-only add_sugar
   * variant with one custom field.
   */
  public static void addVoteXuetang(String uid, String content, String name, String value, String type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("uid", uid);
    params.put("content", content);
    params.put(name, value);
    // type is put after the caller-named field, so a name of "type" loses to this put. A name of
    // "uid" or "content" overrides the earlier values instead.
    params.put("type", type);
    ApiHttpClient.post("http://api.health-portal.example/appapi/Sugarcircle/add_sugar", params, handler, context);
  }
  
  /**
   * addEcgXueya posts uid, content and type to add_sugar. addText further down posts only uid and
   * content, with no type.
   */
  public static void addEcgXueya(String uid, String content, String type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("uid", uid);
    params.put("content", content);
    params.put("type", type);
    ApiHttpClient.post("http://api.health-portal.example/appapi/Sugarcircle/add_sugar", params, handler, context);
  }
  
  /**
   * blood_data and getXueYaData both reach hosapi/work/press_data. This one posts with a page,
   * while getXueYaData uses get and sends only phone.
   */
  public static void blood_data(String phone, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("phone", phone);
    params.put("page", String.valueOf(page));
    ApiHttpClient.post("http://api.health-portal.example/hosapi/work/press_data", params, handler, context);
  }
  
  /**
   * egc_list posts phone and page to wares/Healthy/ecg_lists. egc_detail further down fetches one
   * entry by id from ecg_details.
   */
  public static void egc_list(String phone, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("phone", phone);
    params.put("page", String.valueOf(page));
    ApiHttpClient.post("http://api.health-portal.example/wares/Healthy/ecg_lists", params, handler, context);
  }
  
  public static void addText(String uid, String content, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("uid", uid);
    params.put("content", content);
    ApiHttpClient.post("http://api.health-portal.example/appapi/Sugarcircle/add_sugar", params, handler, context);
  }
  
  /**
   * All four ints are sent as decimal text. pageSize 20 and circle_sort 0 become "20" and "0". The
   * call posts to Sugarcircle/index/, the same address searchT reaches with get and a content
   * filter.
   */
  public static void tangQuan(String uid, int page, int type, int pageSize, int circle_sort, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("uid", uid);
    params.put("page", String.valueOf(page));
    params.put("type", String.valueOf(type));
    params.put("pageSize", String.valueOf(pageSize));
    params.put("circle_sort", String.valueOf(circle_sort));
    ApiHttpClient.post("http://api.health-portal.example/appapi/Sugarcircle/index/", params, handler, context);
  }
  
  /**
   * my_language lists entries by type. The three calls below delete by custom_id, edit by
   * custom_id with new content and type, or add content and type, all under custom/.
   */
  public static void my_language(String id, String type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("type", type);
    ApiHttpClient.post("http://api.health-portal.example/appapi/custom/my_custom", params, handler, context);
  }
  
  public static void del_my_language(String id, String custom_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("custom_id", custom_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/custom/del_custom", params, handler, context);
  }
  
  public static void edit_my_language(String id, String content, String type, String custom_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("content", content);
    params.put("type", type);
    params.put("custom_id", custom_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/custom/edit_custom", params, handler, context);
  }
  
  public static void add_my_language(String id, String content, String type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("content", content);
    params.put("type", type);
    ApiHttpClient.post("http://api.health-portal.example/appapi/custom/add_custom", params, handler, context);
  }
  
  /**
   * days is always "90" and cannot be changed by the caller. The call posts to glucose/sportGul.
   */
  public static void my_steps_data(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("days", "90");
    ApiHttpClient.post("http://api.health-portal.example/appapi/glucose/sportGul", params, handler, context);
  }
  
  /**
   * Sends vote_id and sugar_id with uid by get to Sugarcircle/vote/.
   */
  public static void vote(String uid, String vote_id, String sugar_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("uid", uid);
    params.put("vote_id", vote_id);
    params.put("sugar_id", sugar_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/Sugarcircle/vote/", params, handler, context);
  }
  
  /**
   * type and operate_id together name what to remove, and are sent with get to
   * Sugarcircle/circle_delete/.
   */
  public static void delete(String uid, String type, String operate_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("uid", uid);
    params.put("type", type);
    params.put("operate_id", operate_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/Sugarcircle/circle_delete/", params, handler, context);
  }
  
  /**
   * money is a String and is not checked here. It goes with reward_type and operate_id by get to
   * Sugarcircle/appreciate/.
   */
  public static void appreciate(String uid, String app_user, String money, String reward_type, String operate_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("uid", uid);
    params.put("app_user", app_user);
    params.put("money", money);
    params.put("reward_type", reward_type);
    params.put("operate_id", operate_id);
    ApiHttpClient.get("http://api.health-portal.example/appapi/Sugarcircle/appreciate/", params, handler, context);
  }
  
  /**
   * Images become img1 and up, as in saveMedicine, and are uploaded with uid, sugar_id and content
   * to Sugarcircle/comment/.
   */
  public static void comment(String uid, String sugar_id, String content, List<File> img, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("uid", uid);
    params.put("sugar_id", sugar_id);
    params.put("content", content);
    for (int i = 1; i <= img.size(); i++) {
      file.put("img" + i, img.get(i - 1));
    }
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/Sugarcircle/comment/", params, file, handler, context);
  }
  
  /**
   * Uses the same address and img numbering as comment, plus quote_id and quote_type. An empty
   * image list still makes an upload with no file parts.
   */
  public static void quote(String uid, String sugar_id, String quote_id, String content, List<File> img, String quote_type, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    params.put("uid", uid);
    params.put("sugar_id", sugar_id);
    params.put("quote_id", quote_id);
    params.put("content", content);
    for (int i = 1; i <= img.size(); i++) {
      file.put("img" + i, img.get(i - 1));
    }
    params.put("quote_type", quote_type);
    ApiHttpClient.upLoad("http://api.health-portal.example/appapi/Sugarcircle/comment/", params, file, handler, context);
  }
  
  /**
   * page is a String here. The call posts uid, page and sugar_id to Sugarcircle/details/.
   */
  public static void getCommnet(String uid, String page, String sugar_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("uid", uid);
    params.put("page", page);
    params.put("sugar_id", sugar_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/Sugarcircle/details/", params, handler, context);
  }
  
  /**
   * Posts only user_id to ranking/getTangbi.
   */
  public static void getJiangLi(String user_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", user_id);
    ApiHttpClient.post("http://api.health-portal.example/appapi/ranking/getTangbi", params, handler, context);
  }
  
  /**
   * Sends the same index address as tangQuan, but with get, and adds content as a filter instead
   * of pageSize and circle_sort.
   */
  public static void searchT(String uid, int page, int type, String content, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("uid", uid);
    params.put("page", String.valueOf(page));
    params.put("type", String.valueOf(type));
    params.put("content", content);
    ApiHttpClient.get("http://api.health-portal.example/appapi/Sugarcircle/index/", params, handler, context);
  }
  
  /**
   * user_type comes from the caller, and page is converted to text. The call reads
   * friends/request_lists with get.
   */
  public static void newFriendList(String user_phone, String user_type, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_phone", user_phone);
    params.put("user_type", user_type);
    params.put("page", String.valueOf(page));
    ApiHttpClient.get("http://api.health-portal.example/appapi/friends/request_lists", params, handler, context);
  }
  
  /**
   * Sends id with user_type "1" by get to PrizeDraw/sendMessage.
   */
  public static void getPrizeDraw(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    params.put("user_type", "1");
    ApiHttpClient.get("http://api.health-portal.example/appapi/PrizeDraw/sendMessage", params, handler, context);
  }
  
  /**
   * Sends uid and page as text with get to Sugarcircle/comment_list/.
   */
  public static void getCommentSugar(String uid, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("uid", uid);
    params.put("page", String.valueOf(page));
    ApiHttpClient.get("http://api.health-portal.example/appapi/Sugarcircle/comment_list/", params, handler, context);
  }
  
  /**
   * Takes no argument and always sends app_type "1".
   */
  public static void getShoppingClissifiationType(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("app_type", "1");
    ApiHttpClient.get("http://api.health-portal.example/wares/warestype/lists", params, handler, context);
  }
  
  /**
   * From here on, many shop calls read user_id from LoginManager.getInstance().getUserID(context)
   * at call time instead of taking it as an argument. This one, the category variant and the
   * keyword variant all reach Wares/Wares/index, differing only in the extra key.
   */
  public static void shoppingMallCommodity(String page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    params.put("app_type", "1");
    params.put("page", page);
    ApiHttpClient.get("http://api.health-portal.example/Wares/Wares/index", params, handler, context);
  }
  
  /**
   * Adds wares_type_id and an int page, converted to text, to the same index request as
   * shoppingMallCommodity.
   */
  public static void shoppingClissificationCommodity(String wares_type_id, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    params.put("app_type", "1");
    params.put("page", String.valueOf(page));
    params.put("wares_type_id", wares_type_id);
    ApiHttpClient.get("http://api.health-portal.example/Wares/Wares/index", params, handler, context);
  }
  
  /**
   * Sends keyword, singular, to the index address. shoppingSearch further down uses the key
   * keywords against Wsearchlog/lists.
   */
  public static void shoppingSerchCommodity(String keyword, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    params.put("app_type", "1");
    params.put("keyword", keyword);
    ApiHttpClient.get("http://api.health-portal.example/Wares/Wares/index", params, handler, context);
  }
  
  /**
   * All three values are fixed or read from LoginManager, so the caller passes only handler and
   * context.
   */
  public static void delSearchHis(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    params.put("user_type", "1");
    params.put("type", "1");
    ApiHttpClient.get("http://api.health-portal.example/wares/Wsearchlog/clear_record", params, handler, context);
  }
  
  /**
   * goods_num is a String and is not checked. The cart calls here always send app_type "1".
   */
  public static void addShoppingCart(String goods_id, String goods_num, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    params.put("app_type", "1");
    params.put("goods_id", goods_id);
    params.put("goods_num", goods_num);
    ApiHttpClient.get("http://api.health-portal.example/Wares/Cart/addCart/", params, handler, context);
  }
  
  /**
   * Sends the LoginManager user id, app_type "1" and a String page with get to Cart/cartList/.
   */
  public static void shoppingCartList(String page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    params.put("app_type", "1");
    params.put("page", page);
    ApiHttpClient.get("http://api.health-portal.example/Wares/Cart/cartList/", params, handler, context);
  }
  
  /**
   * ids is one string naming the cart entries to remove. It is passed as given to Cart/delCart/.
   */
  public static void delshoppingCart(String ids, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    params.put("app_type", "1");
    params.put("ids", ids);
    ApiHttpClient.get("http://api.health-portal.example/Wares/Cart/delCart/", params, handler, context);
  }
  
  /**
   * Changes the quantity of one cart entry, named by cart_id, to goods_num.
   */
  public static void modifyshoppingCart(String cart_id, String goods_num, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    params.put("app_type", "1");
    params.put("cart_id", cart_id);
    params.put("goods_num", goods_num);
    ApiHttpClient.get("http://api.health-portal.example/Wares/Cart/edit_cartgoods_num/", params, handler, context);
  }
  
  /**
   * shoppingLunbo and MessaheLunbo share wares/public/ad_imgs and differ only in position: "1"
   * here and "0" there.
   */
  public static void shoppingLunbo(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("app_type", "1");
    params.put("position", "1");
    ApiHttpClient.get("http://api.health-portal.example/wares/public/ad_imgs", params, handler, context);
  }
  
  public static void MessaheLunbo(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("app_type", "1");
    params.put("position", "0");
    ApiHttpClient.get("http://api.health-portal.example/wares/public/ad_imgs", params, handler, context);
  }
  
  /**
   * Names the item by wares_id and adds the LoginManager user id and app_type "1".
   */
  public static void shoppingDetail(String wares_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("app_type", "1");
    params.put("wares_id", wares_id);
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/Wares/Wares/wares_details/", params, handler, context);
  }
  
  /**
   * user_type and type are always "1", and keywords is sent as given to Wsearchlog/lists.
   */
  public static void shoppingSearch(String keywords, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_type", "1");
    params.put("type", "1");
    params.put("keywords", keywords);
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/wares/Wsearchlog/lists", params, handler, context);
  }
  
  /**
   * wares_rank is passed through as text, and page is converted with String.valueOf.
   */
  public static void shoppingEvaluateList(String wares_id, String wares_rank, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("app_type", "1");
    params.put("page", String.valueOf(page));
    params.put("wares_id", wares_id);
    params.put("wares_rank", wares_rank);
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/Wares/Wares/comment_list/", params, handler, context);
  }
  
  /**
   * status is a String filter, sent with the converted page and the LoginManager user id.
   */
  public static void shoppingOrderList(String status, int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_type", "1");
    params.put("page", String.valueOf(page));
    params.put("status", status);
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/wares/worder/order_lists", params, handler, context);
  }
  
  /**
   * Sends order_id with user_type "1" and the LoginManager user id by get to worder/del_order.
   */
  public static void delOrder(String order_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_type", "1");
    params.put("order_id", order_id);
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/wares/worder/del_order", params, handler, context);
  }
  
  /**
   * The argument named paramss is stored under the key params, next to group_id. The call posts to
   * worder/create_order, and the caller builds the content of that string.
   */
  public static void createOrder(String paramss, String group_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("group_id", group_id);
    params.put("params", paramss);
    ApiHttpClient.post("http://api.health-portal.example/wares/worder/create_order", params, handler, context);
  }
  
  /**
   * Posts only order_id, with no user id, to worder/order_detail.
   */
  public static void orderDetail(String order_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("order_id", order_id);
    ApiHttpClient.post("http://api.health-portal.example/wares/worder/order_detail", params, handler, context);
  }
  
  /**
   * wares_ids is one string naming several items, sent with app_type "1" and the LoginManager user
   * id.
   */
  public static void getGoodsDetail(String wares_ids, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("app_type", "1");
    params.put("wares_ids", wares_ids);
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/Wares/Wares/id_wares_list", params, handler, context);
  }
  
  /**
   * This is the one-argument confirmReceipt. The user id comes from LoginManager, and the call
   * goes to wares/worder/confirm_receipt, unlike the two-argument form.
   */
  public static void confirmReceipt(String order_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_type", "1");
    params.put("order_id", order_id);
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/wares/worder/confirm_receipt", params, handler, context);
  }
  
  /**
   * Sends the LoginManager user id under the key id, with user_type "1", to
   * docapi/address/get_def_address.
   */
  public static void getAddress_moren(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_type", "1");
    params.put("id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/docapi/address/get_def_address", params, handler, context);
  }
  
  /**
   * Sends only order_id with get to worder/expinfo.
   */
  public static void getLogistics(String order_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("order_id", order_id);
    ApiHttpClient.get("http://api.health-portal.example/wares/worder/expinfo", params, handler, context);
  }
  
  /**
   * This is the int-page overload of getAddressList. The user id comes from LoginManager under id,
   * and the call uses docapi rather than appapi.
   */
  public static void getAddressList(int page, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_type", "1");
    params.put("id", LoginManager.getInstance().getUserID(context));
    params.put("page", String.valueOf(page));
    ApiHttpClient.get("http://api.health-portal.example/docapi/address/address_list", params, handler, context);
  }
  
  /**
   * delAddress and setDefAddress both send aid plus the LoginManager user id under id, to
   * docapi/address/delete and docapi/address/set_def.
   */
  public static void delAddress(String aid, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("aid", aid);
    params.put("id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/docapi/address/delete", params, handler, context);
  }
  
  public static void setDefAddress(String aid, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("aid", aid);
    params.put("id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/docapi/address/set_def", params, handler, context);
  }
  
  /**
   * getWechatData and getAliaData send empty maps to wares/public/wxkey and wares/public/alikey.
   */
  public static void getWechatData(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    ApiHttpClient.get("http://api.health-portal.example/wares/public/wxkey", params, handler, context);
  }
  
  public static void getAliaData(JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    ApiHttpClient.get("http://api.health-portal.example/wares/public/alikey", params, handler, context);
  }
  
  /**
   * order_sn names the order, and it is posted with user_type "1" and the LoginManager user id to
   * pay/wallet_pay.
   */
  public static void balancePay(String order_sn, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("order_sn", order_sn);
    params.put("user_type", "1");
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.post("http://api.health-portal.example/wares/pay/wallet_pay", params, handler, context);
  }
  
  /**
   * Sends group_id alone with get to Wgroupbuy/group_detail.
   */
  public static void groupPayDetail(String group_id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("group_id", group_id);
    ApiHttpClient.get("http://api.health-portal.example/wares/Wgroupbuy/group_detail", params, handler, context);
  }
  
  /**
   * Uses get to hosapi/work/press_data with only phone. blood_data posts to the same address with
   * a page.
   */
  public static void getXueYaData(String phone, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("phone", phone);
    ApiHttpClient.get("http://api.health-portal.example/hosapi/work/press_data", params, handler, context);
  }
  
  /**
   * Fetches one entry by id, with get, from wares/Healthy/ecg_details.
   */
  public static void egc_detail(String id, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("id", id);
    ApiHttpClient.get("http://api.health-portal.example/wares/Healthy/ecg_details", params, handler, context);
  }
  
  /**
   * The local map is named paramss and the caller's string is named params. That string is stored
   * under the key params, with user_type "1" and the LoginManager user id.
   */
  public static void syncGluData(String params, JsonResponseHandler handler, Context context)
  {
    Map<String, String> paramss = new HashMap();
    paramss.put("params", params);
    paramss.put("user_type", "1");
    paramss.put("user_id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/wares/records/add_glu", paramss, handler, context);
  }
  
  /**
   * def is a String sent as given. The address goes with get to docapi/address/add, and the id is
   * taken from LoginManager, not from the caller.
   */
  public static void addAddress(String name, String phone, String zip, String area, String address, String def, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_type", "1");
    params.put("name", name);
    params.put("phone", phone);
    params.put("zip", zip);
    params.put("area", area);
    params.put("address", address);
    params.put("def", def);
    params.put("id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/docapi/address/add", params, handler, context);
  }
  
  /**
   * Has the same fields as addAddress plus aid, which names the address to change. The call uses
   * get to docapi/address/edit.
   */
  public static void EditAddress(String aid, String name, String phone, String zip, String area, String address, String def, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    params.put("user_type", "1");
    params.put("aid", aid);
    params.put("name", name);
    params.put("phone", phone);
    params.put("zip", zip);
    params.put("area", area);
    params.put("address", address);
    params.put("def", def);
    params.put("id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.get("http://api.health-portal.example/docapi/address/edit", params, handler, context);
  }
  
  /**
   * Images are put in the File map before any text, but the two maps are separate, so order does
   * not matter. Parts are img1 and up, and the text includes wares_rank and the LoginManager user
   * id.
   */
  public static void shoppingEvaluate(List<File> img, String order_id, String content, String wares_id, String wares_rank, JsonResponseHandler handler, Context context)
  {
    Map<String, String> params = new HashMap();
    Map<String, File> file = new HashMap();
    for (int i = 1; i <= img.size(); i++) {
      file.put("img" + i, img.get(i - 1));
    }
    params.put("user_type", "1");
    params.put("order_id", order_id);
    params.put("content", content);
    params.put("wares_id", wares_id);
    params.put("wares_rank", wares_rank);
    params.put("user_id", LoginManager.getInstance().getUserID(context));
    ApiHttpClient.upLoad("http://api.health-portal.example/wares/worder/add_evaluate", params, file, handler, context);
  }
  
  /**
   * This is the only method that uses the get overload with no parameter map. It passes just the
   * address, handler and context.
   */
  public static void getServiceEX(JsonResponseHandler handler, Context context)
  {
    ApiHttpClient.get("http://api.health-portal.example/appapi/base/getServerTime", handler, context);
  }
  
  /**
   * Sends the LoginManager user id and app_type "1" with get to Cart/cart_num/, using a map named
   * paramss.
   */
  public static void getShopCartNum(JsonResponseHandler handler, Context context)
  {
    Map<String, String> paramss = new HashMap();
    paramss.put("user_id", LoginManager.getInstance().getUserID(context));
    paramss.put("app_type", "1");
    ApiHttpClient.get("http://api.health-portal.example/Wares/Cart/cart_num/", paramss, handler, context);
  }
}
