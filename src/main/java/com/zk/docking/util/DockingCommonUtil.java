/*
 * Static helpers shared by the docking module: date parsing by install language, a session login
 * check, saving a Base64 image under the web root, reading a required JSON value, and resetting
 * the Struts action context.
 */
package com.zk.docking.util;

import com.opensymphony.xwork2.ActionContext;
import com.zk.auth.entity.AuthUser;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.B64;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONObject;

public class DockingCommonUtil {

    /**
     * Uses "dd/MM/yyyy" unless the install language is zh_CN, which uses "yyyy-MM-dd". A blank
     * input returns null. A new formatter is made on each call, so no formatter instance is shared
     * between threads.
     */
    public static Date stringToDate(String strDate) throws Exception {

        SimpleDateFormat dateFormat = null;
        if (!"zh_CN".equalsIgnoreCase(EnvironmentUtil.getInstallLanguage())) {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }

        if (StringUtils.isNotBlank(strDate)) {
            return dateFormat.parse(strDate);
        } else {
            return null;
        }
    }

    /**
     * Check user is login
     */
    public static boolean isLogin() {
        AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
        return authUser != null;
    }


    /**
     * Returns "" for blank data. Otherwise it writes the file as <currentMillis>.<imgType> under
     * pers/photo in the web root. It returns the relative path with "?t=<same millis>", so each
     * call yields a distinct URL.
     */
    public static String generateImg(String base64ImgData, String imgType) {
        if (StringUtils.isBlank(base64ImgData)) {
            return "";
        }
        String realPhotoPath = ApplicationContextUtil.getApplication().getRealPath(File.separator + "pers" + File.separator + "photo");

        long nowTime = System.currentTimeMillis();
        String fileName = nowTime + "." + imgType;
        File personPhotoFile = new File(new File(realPhotoPath), fileName);
        // Creates the photo folder on first use, or removes an existing file with the same
        // millisecond name before it is rewritten.
        if (!personPhotoFile.getParentFile().exists()) {
            personPhotoFile.getParentFile().mkdirs();
        } else if (personPhotoFile.exists()) {
            personPhotoFile.delete();
        }

        B64.GenerateImage(base64ImgData, realPhotoPath + File.separator + fileName);
        String personPhotoPath = "pers/photo/" + fileName + "?t=" + nowTime;
        return personPhotoPath;
    }

    /**
     * 取值
     * 如果为空，则抛出ZKBusinessException,消息为 message 的国际化内容
     */
    public static String getValueByKey(JSONObject jsonObj, String key, String message) throws Exception {
        // A missing key and a blank value are treated alike, and both raise the localized error.
        String value = jsonObj.has(key) ? jsonObj.getString(key) : "";
        if (StringUtils.isBlank(value)) {
            throw new ZKBusinessException(PageUtil.i18n(message));
        }
        return value;
    }

    /**
     * 跳过web是否登陆验证
     */
    public static void skipWebVerification() {
        // Installs a fresh ActionContext on an empty map for the current thread, replacing
        // whatever context the thread held.
        Map<String, Object> contextMap = new HashMap<>();
        ActionContext context = new ActionContext(contextMap);
        ServletActionContext.setContext(context);
    }
}
