package cn.drarovia.news.utils;

import api.HttpCallBack;
import api.api.PostUserOperationApi;
import api.entity.OperationsEntity;
import api.entity.UserInfoEntity;
import api.exception.ApiException;

import cn.drarovia.news.app.EcnsApplication;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;

/**
 * Reports user behaviour events to the server. The BEHAVIOUR_ codes are sent as strings.
 */
public class OperationUtil {
	//用户行为类型：打开:3	关闭:4	收藏:5	点赞:6	分享:7	安装:11	搜索:10 
	/**打开*/
	private static final String BEHAVIOUR_OPEN = "3";
	/**关闭*/
	private static final String BEHAVIOUR_CLOSE = "4";
	/**收藏*/
	private static final String BEHAVIOUR_COLLECT = "5";
	/**点赞*/
	private static final String BEHAVIOUR_ZAN = "6";
	/**分享*/
	private static final String BEHAVIOUR_SHARE = "7";
	/**安装*/
	private static final String BEHAVIOUR_INSTALL = "11";
	/**搜索*/
	private static final String BEHAVIOUR_SEARCH = "10";
	
	/**栏目*/
	public static final String ACTION_COLUMN = "1";
	/**普通文章*/
	public static final String ACTION_NOMAL_ARTICAL = "3";
	/**图集的文章*/
	public static final String ACTION_PIC = "4";
	/**视频*/
	public static final String ACTION_VEDIO = "5";
	/**直播*/
	public static final String ACTION_LIVE = "6";
	/**专题*/
	public static final String ACTION_TOPIC = "7";
	/**应用*/
	public static final String ACTION_APP = "11";

	/**
	 * 将单条行为包装为用户详情并转为json上报
	 * @param operationsBeans
	 */
	private static void initOperationsJson(OperationsEntity operationsBeans){
		// Each event goes out alone, as a one-element list inside a user info wrapper; nothing is
		// batched.
		ArrayList<OperationsEntity> list = new ArrayList<OperationsEntity>();
		list.add(operationsBeans);
		//用户详情
		UserInfoEntity userInfoBeans = new UserInfoEntity();
		//操作
		userInfoBeans.setOperations(list);
		Gson g = new Gson(); 
		String userInfoBeans_json = NBSGsonInstrumentation.toJson(g, userInfoBeans);
		updateOperation(userInfoBeans_json);
	}
	/**
	 * Content type and content id fill the second and third constructor slots, and the fourth is
	 * left empty.
	 */
	private static void addNewData(String operationType,String contentType,String contentId){
		OperationsEntity operationsBeans = new OperationsEntity(operationType, contentType, contentId, "");
		initOperationsJson(operationsBeans);
	}
	/**
	 * This form leaves content type and id empty and puts the value in the fourth slot, so search
	 * text ends up there.
	 */
	private static void addNewData(String operationType,String msgword){
		OperationsEntity operationsBeans = new OperationsEntity(operationType, "", "", msgword);
		initOperationsJson(operationsBeans);
	}
	public static void open(String contentType,String contentId) {
		addNewData(BEHAVIOUR_OPEN,contentType,contentId);
	}
	public static void install(){
		// The install code "11" is also passed as the content type, with an empty content id.
		addNewData(BEHAVIOUR_INSTALL,BEHAVIOUR_INSTALL,"");
	}
	public static void close(String contentType,String contentId) {
		addNewData(BEHAVIOUR_CLOSE,contentType,contentId);
	}
	public static void collect(String contentType,String contentId) {
		addNewData(BEHAVIOUR_COLLECT,contentType,contentId);
	}
	public static void zan(String contentType,String contentId) {
		addNewData(BEHAVIOUR_ZAN,contentType,contentId);
	}
	public static void share(String contentType,String contentId) {
		addNewData(BEHAVIOUR_SHARE,contentType,contentId);
	}
	
	public static void search(String search) {
		addNewData(BEHAVIOUR_SEARCH,search);
	}
	/**
	 * 行为记录上次报给服务器
	 * @param str
	 */
	private static void updateOperation(String str){
		// A null or empty payload skips the UTF-8 conversion but is still posted.
		if(str != null && !"".equals(str)){
			//汉字转为uft-8
			str = GBK_utf8.hanZiUtf8(str);
		}
		PostUserOperationApi api = new PostUserOperationApi(EcnsApplication.getInstance());
		// Fire-and-forget: both callbacks ignore the outcome, so a failed report is neither
		// retried nor surfaced.
		api.postUserOperation(str, new HttpCallBack<Boolean>() {
			
			@Override
			public void onSuccess(Boolean result) {
			}
			
			@Override
			public void onError(ApiException e) {
			}
		});
	}
}
