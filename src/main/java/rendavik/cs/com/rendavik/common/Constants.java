package rendavik.cs.com.rendavik.common;

/**
 * 全局常量
 */
public class Constants {
    /** 推广渠道号 */
    public static String CHANNID = "";
    /** 返回键交给H5页面的关闭弹窗处理 */
    public static boolean ISH5PAGESDK = false;
    /** 读写存储权限请求已回调时为1 */
    public static int WRITE_PERMISSION = 0;
    /** 登录类型, 1为QQ登录 */
    public static int LOGIN_TYPE = 0;
}
