/*
 * Drives an LED controller card through static DockingLedSdkDeal calls and keeps per-device
 * display state in Redis. splitScreen builds window rectangles from the device's blocks, stores
 * each block's window settings as JSON under FONT_WND_NO plus the dotless IP, then sends the
 * layout to the card. sendAllData and sendData read that JSON back, so splitScreen must have run
 * first. Block content is read from keys of the form "<dotless ip>_<blockKey>", which
 * upDateRedisKey moves when the IP changes. Every method that calls the SDK logs failures and
 * rethrows them as RuntimeException.
 */
package com.zk.docking.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DateUtils;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Redis;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingLedDevOpBiz;
import com.zk.docking.dao.IDockingLedDeviceDao;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.entity.DockingLedDeviceBlock;
import com.zk.docking.sdk.DockingLedSdkDeal;
import com.zk.docking.util.DockingConstUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * 接驳 LED设备Biz层实现类
 */
@Service
public class DockingLedDevOpBiz extends BaseBiz<DockingLedDevice, IDockingLedDeviceDao> implements IDockingLedDevOpBiz {

    private static Logger logger = Logger.getLogger(DockingLedDevOpBiz.class);

    private static Redis redis = Redis.getInstance();

    /**
     * When a device's multi-line flag equals this value, sendAllData uses the single-line clock
     * codes (3 or 57) instead of the double-line ones (7 or 61).
     */
    private static final Short SHOW_SINGLE_LINE = 0; //是否显示单行时间

    /**
     * 检查LED设备连接性
     *
     * @param dev
     * @return
     * @throws Exception
     */
    @Override
    public boolean checkController(DockingLedDevice dev) throws Exception {
        // Stays false unless the card replies with the success code. Any SDK failure is
        // rethrown unchecked rather than returned as false.
        boolean ret = false;
        try {
            //初始化相关信息
            DockingLedSdkDeal.init(dev.getIp(), Integer.parseInt(dev.getPort()), dev.getIdCode(), 600);
            // Runs after init, which receives the device IP, the port parsed from its string form,
            // the id code and 600. A port that is not numeric throws before the card is contacted.
            JSONObject result = DockingLedSdkDeal.testController(DockingConstUtil.LED_CARD_ID.shortValue());
            // The card's int "result" field is compared with the success constant narrowed to
            // short.
            if (result.getInt("result") == DockingConstUtil.COMM_STATES_SUCCESS.shortValue()) {
                ret = true;
            }
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
        return ret;
    }

    /**
     * 设置LED设备网络参数
     *
     * @param dev
     * @param oldDev
     * @return
     * @throws Exception
     */
    @Override
    public boolean setIpToDev(DockingLedDevice dev, DockingLedDevice oldDev) throws Exception {
        boolean ret = false;
        try {
            //将IP写入设备
            JSONObject result = DockingLedSdkDeal.writeNetworkParam(DockingConstUtil.LED_CARD_ID.shortValue(), dev.getIp(), dev.getGateway(), dev.getIpMast(),
                    Integer.parseInt(dev.getPort()), dev.getIdCode());
            // Each step runs only if the one before it succeeded. If the write fails, no restart
            // is sent. If the restart fails, the Redis keys stay under the old IP and false is
            // returned.
            if (result.getInt("result") == DockingConstUtil.COMM_STATES_SUCCESS.shortValue()) {
                //重启
                result = DockingLedSdkDeal.restartSys(DockingConstUtil.LED_CARD_ID.shortValue());
                if (result.getInt("result") == DockingConstUtil.COMM_STATES_SUCCESS.shortValue()) {
                    //更新Redis中key为修改后ip的值
                    upDateRedisKey(dev, oldDev);
                    ret = true;
                }
            }
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
        return ret;
    }

    /**
     * 更新Redis中key为修改后ip的值
     *
     * @param dev
     * @param oldDev
     */
    public void upDateRedisKey(DockingLedDevice dev, DockingLedDevice oldDev) {
        // Walks the blocks of oldDev, not dev, so only blocks the old configuration knew about are
        // carried over.
        List<DockingLedDeviceBlock> ledDeviceBlockList = oldDev.getLedDeviceBlock();
        for (DockingLedDeviceBlock ledDeviceBlock : ledDeviceBlockList) {
            if (redis.exists(String.format("%s_%s", oldDev.getIp().replace(".", ""), ledDeviceBlock.getBlockKey()))) {
                String msg = redis.get(String.format("%s_%s", oldDev.getIp().replace(".", ""), ledDeviceBlock.getBlockKey()));
                redis.del(new String[]{String.format("%s_%s", oldDev.getIp().replace(".", ""), ledDeviceBlock.getBlockKey())});
                redis.set(String.format("%s_%s", dev.getIp().replace(".", ""), ledDeviceBlock.getBlockKey()), msg);
            }
        }
    }

    /**
     * 重启LED设备
     *
     * @param dev
     * @return
     * @throws Exception
     */
    @Override
    public boolean restartDev(DockingLedDevice dev) throws Exception {
        boolean ret = false;
        try {
            //重启
            JSONObject result = DockingLedSdkDeal.restartSys(DockingConstUtil.LED_CARD_ID.shortValue());
            if (result.getInt("result") == DockingConstUtil.COMM_STATES_SUCCESS.shortValue()) {
                //重启完成后清空redis中的字符窗编号
                String ip = dev.getIp().replace(".", "");
                // Clearing the stored layout means splitScreen has to rebuild it before
                // sendAllData or sendData can look up window numbers for this IP.
                if (redis.exists(DockingConstUtil.FONT_WND_NO + ip)) {
                    redis.del(new String[]{DockingConstUtil.FONT_WND_NO + ip});
                }
                ret = true;
            }
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
        return ret;
    }

    /**
     * 同步数据到LED设备
     *
     * @param dev
     * @return
     * @throws Exception
     */
    @Override
    public boolean syncDataToDev(DockingLedDevice dev) throws Exception {
        boolean ret = false;
        try {
            // The seven bytes are, in order, seconds, minutes, hours, weekday, day, month and
            // year. The weekday is DateUtils' number minus 1, the month is DateUtils' value plus
            // 1, and the year is stored as an offset from 2000 so it fits in one byte.
            byte[] byTimeInfo = new byte[7];
            Date nowDate = new Date();
            byTimeInfo[0] = (byte) nowDate.getSeconds();
            byTimeInfo[1] = (byte) nowDate.getMinutes();
            byTimeInfo[2] = (byte) nowDate.getHours();
            byTimeInfo[3] = (byte) (DateUtils.getWeek(nowDate).getNumber() - 1);
            byTimeInfo[4] = (byte) DateUtils.getDay(nowDate);
            byTimeInfo[5] = (byte) (DateUtils.getMonth(nowDate) + 1);
            byTimeInfo[6] = (byte) (DateUtils.getYear(nowDate) - 2000);

            //对控制卡进行时间的设置
            DockingLedSdkDeal.setTime(DockingConstUtil.LED_CARD_ID.byteValue(), byTimeInfo, dev);
            // A layout is sent before any content, because sendAllData depends on the window JSON
            // that splitScreen stores.
            JSONObject fontWndJson = splitScreen(dev);
            if (fontWndJson != null) {
                JSONObject sendTextJson = sendAllData(dev);
                if (Validator.isNotNull(sendTextJson)) {
                    // The check uses SPLIT_SCREEN_SUCCESS, not COMM_STATES_SUCCESS. It only sees
                    // the result of the last text or picture sent by sendAllData, because clock
                    // sends are not recorded.
                    if (sendTextJson.getInt("result") == DockingConstUtil.SPLIT_SCREEN_SUCCESS.shortValue()) {
                        //发送数据成功
                        ret = true;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
        return ret;
    }

    /**
     * 重新分屏
     *
     * @param dev
     * @return
     * @throws Exception
     */
    @Override
    public boolean layoutTest(DockingLedDevice dev) throws Exception {
        boolean ret = false;
        try {
            // Same flow as syncDataToDev without setting the card's clock.
            JSONObject fontWndJson = splitScreen(dev); //分屏
            if (fontWndJson != null) {
                JSONObject sendTextJson = sendAllData(dev);
                if (Validator.isNotNull(sendTextJson)) {
                    if (sendTextJson.getInt("result") == DockingConstUtil.SPLIT_SCREEN_SUCCESS.shortValue()) {
                        //发送数据成功
                        ret = true;
                    }
                }

            }
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
        return ret;
    }

    /**
     * 对单个LED设备进行分屏管理
     *
     * @param dev
     * @return
     * @throws Exception
     */
    @Override
    public JSONObject splitScreen(DockingLedDevice dev) throws Exception {
        JSONObject result = new JSONObject();
        try {
            List<DockingLedDeviceBlock> ledDeviceBlockList = dev.getLedDeviceBlock();
            JSONObject json = new JSONObject();
            JSONArray jsonArray = null;
            int wndCnt = ledDeviceBlockList.size();
            // Four ints per block: left, top, right and bottom. A block at x=0, y=16 with width 64
            // and height 16 fills [0,16,64,32]. An empty block list gives a zero-length array and
            // an empty JSON entry.
            int[] wndRect = new int[wndCnt * 4];
            // index starts at -1, so the first block fills slots 0 to 3 and each later block fills
            // the next four.
            int index = -1;
            int i = 0;
            for (DockingLedDeviceBlock ledDeviceBlock : ledDeviceBlockList) {
                jsonArray = new JSONArray();
                wndRect[index + 1] = ledDeviceBlock.getXCoor().shortValue();
                wndRect[index + 2] = ledDeviceBlock.getYCoor().shortValue();
                wndRect[index + 3] = ledDeviceBlock.getXCoor().shortValue() + ledDeviceBlock.getBlockWidth().shortValue();
                wndRect[index + 4] = ledDeviceBlock.getYCoor().shortValue() + ledDeviceBlock.getBlockHight().shortValue();
                index += 4;

                // The array order is font size, window number, effect, width, height. sendAllData
                // and sendData read these back by position 0 to 4, so changing this order breaks
                // them.
                jsonArray.put(ledDeviceBlock.getBlockFont());  //字的大小
                // The window number is the block's position in the list, so reordering the blocks
                // renumbers the windows.
                jsonArray.put(i);       //字窗编号
                jsonArray.put(ledDeviceBlock.getBlockEffect());  //文字显示特技
                jsonArray.put(ledDeviceBlock.getBlockWidth());  //宽度
                jsonArray.put(ledDeviceBlock.getBlockHight());  //高度

                // Keyed by blockKey. If two blocks share a key, the later one overwrites the
                // earlier entry, but both still get a rectangle.
                json.put(ledDeviceBlock.getBlockKey(), jsonArray);
                i++;
            }

            //将IP地址中的.去掉
            String ip = dev.getIp().replace(".", "");
            //分屏数据保存到redis中
            redis.setJson(DockingConstUtil.FONT_WND_NO + ip, json);
            //分屏
            result = DockingLedSdkDeal.splitScreen(DockingConstUtil.LED_CARD_ID.shortValue(), dev.getScreenWidth().shortValue(), dev.getScreenHeight().shortValue(), wndCnt, wndRect, dev);
            //设置分屏效果后等待时间
            Thread.sleep(3000L);
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * 发送数据给LED显示
     *
     * @param dev
     */
    @Override
    public JSONObject sendAllData(DockingLedDevice dev) throws Exception {
        JSONObject result = new JSONObject();
        try {
            String ip = dev.getIp().replace(".", "");
            // Reads the layout saved by splitScreen for this IP, so it only works after a split
            // for the same address.
            JSONObject fontWndJson = redis.getJson(DockingConstUtil.FONT_WND_NO + ip);
            List<DockingLedDeviceBlock> ledDeviceBlockSet = dev.getLedDeviceBlock();
            for (DockingLedDeviceBlock ledDeviceBlock : ledDeviceBlockSet) {
                // getString returns the stored array's text, for example [1,0,2,64,16] when the
                // fields are numeric. Removing the brackets and splitting on commas gives font,
                // window number, effect, width and height in positions 0 to 4.
                String fontWndNo = fontWndJson.getString(ledDeviceBlock.getBlockKey()); //字的大小、字窗编号、特效、宽度、高度
                fontWndNo = fontWndNo.substring(1, fontWndNo.length() - 1);
                String[] fontWndNoArr = fontWndNo.split(",");
                // Three kinds of block are handled: the time block is sent as a clock, the title
                // block uses the device's own title, and every other key takes its content from
                // Redis.
                if ("time".equals(ledDeviceBlock.getBlockKey())) {  //时间处理
                    // 7 and 3 are the double-line and single-line codes used when the install
                    // language is zh_CN. 61 and 57 replace them for every other language.
                    int timeType = 7; //中文，显示双行时间
                    if (Validator.isNotNull(dev.getIsShowMultiLine()) && dev.getIsShowMultiLine() == SHOW_SINGLE_LINE) {
                        timeType = 3;
                    }
                    if (!"zh_CN".equalsIgnoreCase(EnvironmentUtil.getInstallLanguage())) {   //英文，显示双行时间

                        timeType = 61;
                        if (Validator.isNotNull(dev.getIsShowMultiLine()) && dev.getIsShowMultiLine() == SHOW_SINGLE_LINE) {
                            timeType = 57;
                        }
                    }
                    // The clock send result is not assigned to result, so it never affects what
                    // callers check.
                    DockingLedSdkDeal.sendClock(DockingConstUtil.LED_CARD_ID.shortValue(), Integer.parseInt(fontWndNoArr[1]),
                            3, 0, timeType, 63, Integer.parseInt(fontWndNoArr[0]),
                            255, 0, 0, "", dev);
                } else if ("title".equals(ledDeviceBlock.getBlockKey())) {  //标题的处理
                    // The raw effect index is compared before effectTran maps it, so 4 here is the
                    // one that becomes effect code 11. The two calls differ only in their last
                    // argument, 0 or 1.
                    if (Integer.parseInt(fontWndNoArr[2]) == 4) {
                        //多行文本
                        result = DockingLedSdkDeal.sendText(DockingConstUtil.LED_CARD_ID.shortValue(), Integer.parseInt(fontWndNoArr[1]),
                                dev.getTitle(), 255, fontSizeTran(Integer.parseInt(fontWndNoArr[0])),
                                14, effectTran(Integer.parseInt(fontWndNoArr[2])), 3, 0, dev);

                    } else {
                        //单行字符
                        result = DockingLedSdkDeal.sendText(DockingConstUtil.LED_CARD_ID.shortValue(), Integer.parseInt(fontWndNoArr[1]),
                                dev.getTitle(), 255, fontSizeTran(Integer.parseInt(fontWndNoArr[0])),
                                14, effectTran(Integer.parseInt(fontWndNoArr[2])), 3, 1, dev);
                    }
                } else {  //其他key图片、字幕
                    // Blocks with no content key in Redis are skipped, leaving whatever the card
                    // last showed in that window.
                    if (redis.exists(String.format("%s_%s", ip, ledDeviceBlock.getBlockKey()))) {
                        String msg = redis.get(String.format("%s_%s", ip, ledDeviceBlock.getBlockKey()));
                        // Content starting with "imgPath:" is sent as a picture. The text after
                        // the prefix has its forward slashes turned into backslashes and is
                        // appended to the web application's real path. For example,
                        // imgPath:upload/a.png becomes upload\a.png under that root.
                        if (msg.startsWith("imgPath:")) {//发图给LED
                            String[] imgArr = msg.split("imgPath:");
                            String imagePath = ApplicationContextUtil.getApplication().getRealPath("") + File.separator + imgArr[1].replace("/", "\\");
                            // The picture is sent at offset 0,0 with the block's stored width and
                            // height, positions 3 and 4.
                            result = DockingLedSdkDeal.sendPicture(DockingConstUtil.LED_CARD_ID.shortValue(), Integer.parseInt(fontWndNoArr[1]), 0, 0, Integer.parseInt(fontWndNoArr[3]), Integer.parseInt(fontWndNoArr[4]), imagePath,
                                    14, effectTran(Integer.parseInt(fontWndNoArr[2])), 3, dev);
                        } else {  //发送字符给LED
                            // Text is sent only when Validator.isNotNull accepts it. sendData has
                            // no such check.
                            if (Validator.isNotNull(msg)) {
                                result = DockingLedSdkDeal.sendText(DockingConstUtil.LED_CARD_ID.shortValue(), Integer.parseInt(fontWndNoArr[1]),
                                        msg, 255, fontSizeTran(Integer.parseInt(fontWndNoArr[0])),
                                        14, effectTran(Integer.parseInt(fontWndNoArr[2])), 3, 0, dev);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
        // Returns the result of the last text or picture send in block order. It stays an empty
        // object when nothing was sent.
        return result;
    }

    /**
     * 发送单个块数据给LED显示
     *
     * @param dev
     */
    @Override
    public JSONObject sendData(DockingLedDevice dev, String blockKey) throws Exception {
        JSONObject result = new JSONObject();
        try {
            //将IP地址中的.去掉
            String ip = dev.getIp().replace(".", "");
            JSONObject fontWndJson = redis.getJson(DockingConstUtil.FONT_WND_NO + ip);
            // The same positional parsing as in sendAllData, but the time and title keys get no
            // special handling. A block is sent only as a picture or as text from its Redis
            // content.
            String fontWndNo = fontWndJson.getString(blockKey);  //字的大小、字窗编号、特效、宽度、高度
            fontWndNo = fontWndNo.substring(1, fontWndNo.length() - 1);
            String[] fontWndNoArr = fontWndNo.split(",");
            // A missing content key leaves result as an empty JSONObject.
            if (redis.exists(String.format("%s_%s", ip, blockKey))) {
                String msg = redis.get(String.format("%s_%s", ip, blockKey));
                if (msg.startsWith("imgPath:")) {//发图给LED
                    String[] imgArr = msg.split("imgPath:");
                    String imagePath = ApplicationContextUtil.getApplication().getRealPath("") + File.separator + imgArr[1].replace("/", "\\");
                    result = DockingLedSdkDeal.sendPicture(DockingConstUtil.LED_CARD_ID.shortValue(), Integer.parseInt(fontWndNoArr[1]), 0, 0, Integer.parseInt(fontWndNoArr[3]), Integer.parseInt(fontWndNoArr[4]), imagePath,
                            14, effectTran(Integer.parseInt(fontWndNoArr[2])), 3, dev);
                } else {  //发送字符给LED
                    result = DockingLedSdkDeal.sendText(DockingConstUtil.LED_CARD_ID.shortValue(), Integer.parseInt(fontWndNoArr[1]),
                            msg, 255, fontSizeTran(Integer.parseInt(fontWndNoArr[0])),
                            14, effectTran(Integer.parseInt(fontWndNoArr[2])), 3, 0, dev);
                }
            }
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * 字的大小转换
     *
     * @param size
     * @return
     */
    public int fontSizeTran(int size) {
        // Maps the stored size index to a pixel height: 0 to 12, 1 to 16, 2 to 24, 3 to 32, 4 to
        // 40 and 5 to 48. Any other index falls back to 12, so an index of 7 gives 12.
        int fontSize = 12;
        try {
            switch (size) {
                case 0:
                    fontSize = 12;
                    break;
                case 1:
                    fontSize = 16;
                    break;
                case 2:
                    fontSize = 24;
                    break;
                case 3:
                    fontSize = 32;
                    break;
                case 4:
                    fontSize = 40;
                    break;
                case 5:
                    fontSize = 48;
                    break;
                default:
                    fontSize = 12;
                    break;
            }
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
        return fontSize;
    }

    /**
     * 字的显示效果
     *
     * @param effect
     * @return
     */
    public int effectTran(int effect) {
        // Maps the stored effect index to the SDK's effect code. 0 and 1 stay as they are, 2
        // becomes 6, 3 becomes 8, 4 becomes 11 and 5 becomes 10. Any other index gives 0.
        int effectCode = 0;
        try {
            switch (effect) {
                case 0:
                    effectCode = 0;
                    break;
                case 2:
                    effectCode = 6;
                    break;
                case 3:
                    effectCode = 8;
                    break;
                case 5:
                    effectCode = 10;
                    break;
                case 4:
                    effectCode = 11;
                    break;
                case 1:
                    effectCode = 1;
                    break;
                default:
                    effectCode = 0;
                    break;
            }
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
        return effectCode;
    }
}
