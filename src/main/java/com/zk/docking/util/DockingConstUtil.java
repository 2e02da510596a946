/*
 * Constants for the docking module: the config path, reply strings, paging defaults, key prefixes,
 * LED communication and split-screen status codes, and negative result codes for department,
 * person and level operations. Several fields are public static but not final, so assigning them
 * anywhere changes the value for all callers.
 */
package com.zk.docking.util;

/**
 * 对接模块常量
 */
public class DockingConstUtil {
    /**
     * XML配置文件路径
     */
    public static String PATH_PATTERN = "modifyConf/adFieldMapping-docking.xml";

    /**
     * Operator name recorded on records created through docking.
     */
    public static final String CREATE_OPERATOR = "dockingUser";
    /**
     * if from ad account
     */
    public static String IF_FROMAD = "AD";

    /**
     * return success
     */
    public static String SUCCESS = "success";

    /**
     * return fail
     */
    public static String FAIL = "fail";

    /**
     * return error
     */
    public static String ERROR = "error";

    /**
     * return no login
     */
    public static String NO_LOGIN = "noLogin";

    /**
     * 默认页码
     */
    public static int DEFAULT_PAGENO = 1;

    /**
     * 默认每页数
     */
    public static int DEFAULT_PAGE_SIZE = 20;

    /**
     * 默认照片类型
     */
    public static String DEFAULT_PHOTOIMG_TYPE = "jpg";

    /**
     * 按名称过滤方式
     */
    public static String FILTER_BYNAME = "byName";

    /**
     * 默认的过滤方式
     */
    public static String FILTER_DEFAULT = "default";

    /**
     * 部门人员数 key 前缀
     */
    public static final String DEPT_PERS_COUNT = "DEPT_PERS_COUNT_";

    /**
     * 联动触发照片的保存路径
     */
    public static final String LINKAGE_PHOTO_PATH = "event/photo";

    /**
     * Communication state flags: 1 means success and 0 means failure.
     */
    public static final Short COMM_STATES_SUCCESS = 1; // communications status success, 通讯成功
    public static final Short COMM_STATES_FAILE = 0;   // communications status failure，  通讯失败

    // ***************************** LED通讯状态常量 ***************************************
    public static final Short LED_CARD_ID = 1;  // 卡号1

    ///// LED分屏请求 Response结果状态码定义 = 0  成功
    public static final Short SPLIT_SCREEN_SUCCESS = 0;  //  LED分屏请求成功

    ///// LED分屏请求 Response结果状态码定义 < 0  失败
    public static final Short SPLIT_SCREEN_FAILE1 = -1;  //  connection exception LED分屏请求连接异常
    /**
     * Split-screen response codes are all negative on failure, and 0 means success. Callers can
     * test for failure with a value below zero.
     */
    public static final Short SPLIT_SCREEN_FAILE2 = -2;  //  Socket exception  LED分屏请求Socket端口异常
    public static final Short SPLIT_SCREEN_FAILE3 = -3;  //  RMI exception  LED分屏请求RMI异常
    public static final Short SPLIT_SCREEN_FAILE4 = -4;  //  LED分屏请求连接异常
    public static final Short SPLIT_SCREEN_FAILE5 = -5;     //  LED分屏请求Socket端口异常
    public static final Short SPLIT_SCREEN_FAILE6 = -6;     //  LED分屏请求不允许CallBack异常
    public static final Short SPLIT_SCREEN_FAILE7 = -7;     //  LED分屏请求不支持规定DecoderConfig异常
    public static final Short SPLIT_SCREEN_FAILE9 = -9;     //  LED分屏请求不支持规定media格式异常(byte[])
    /**
     * ILLEGAL_JSON shares the value -10 with CODEORNAME_ISNULL. The two codes belong to different
     * groups, so compare a code only within its own group.
     */
    public static final Short ILLEGAL_JSON    = -10;   //  LED分屏 JSON解析错误, 不合法的JSONObjects

    /**
     * LED_RESET is a command string, while LED_ON is compared as the text "1" rather than as a
     * number.
     */
    public static final String LED_RESET = "LED_RESET"; // Reset LED reset, 复位LED
    public static final String LED_ON    = "1";                 // LED的开启

    /**
     * Prefix that is joined with a page number to build a key for the LED display content of that
     * page.
     */
    public static final String FONT_WND_NO = "FONT_WND_NO_"; // 配置LED显示内容页码
    /**
     * Key names for the status code and the payload in a response map or JSON object.
     */
    public static final String RET = "ret";
    public static final String DATA = "data";

    /**
     * Tells whether a data change is pushed to the LED at once (1) or waits for a manual push or a
     * time plan (0).
     */
    public static final Short AUTO_DIS_DATA    = 1;   // 数据变更自动下发LED
    public static final Short AUTO_DIS_DATA_NO = 0;   // 数据变更手动下发LED，或者时间计划下发


    /**
     * Alignment of transaction data on the LED: 0 is left and 1 is centre.
     */
    public static final int ALIGNMENT_LEFT      = 0;    // 交易数据居左
	public static final int ALIGNMENT_CENTER    = 1;	// 交易数据居中

	/**
	 * Operation result codes. Zero means success, and each failure range belongs to one area: the
	 * -10s cover departments, -20 to -25 cover persons, cards and level ids, and the -40s cover
	 * access levels.
	 */
	public static final int 	OP_SUCCESS                     	    	= 0;
	public static final int 	CODEORNAME_ISNULL                     	= -10; 
	public static final int 	DEPT_CODE_EXIST                     	= -11;
	public static final int 	DEPT_NAME_EXIST                     	= -12;
	public static final int 	DEPTCODE_NOTEXIST                     	= -13;
	public static final int 	DEPT_SELFNOT_PARENT                     = -14;
    public static final int DEPT_DELETE_FAILED = -15;

    public static final int PERSONPIN_ISNULL = -20;
    public static final int PERSON_PIN_EXIST = -21;
    public static final int PERSONID_NOTEXIST = -22;
    public static final int CART_HASUSE = -23;

    public static final int LEVELID_NOTEXIST = -24;
    public static final int LEVELID_NOTHAS_PERSONID = -25;

    public static final int LEVEL_ACC_ADD_FAILED = -40;
    public static final int LEVEL_ACC_DELETE_FAILED = -41;
    public static final int LEVEL_ACC_NULL = -42;
}
