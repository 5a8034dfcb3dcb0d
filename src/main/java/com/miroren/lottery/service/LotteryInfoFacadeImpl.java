/*
 * Serves lottery draw results and paper messages to callers. It fetches them from server
 * endpoints, parses the JSON into beans, returns the lists and writes them to local DAOs on
 * background threads. Draw-result responses are unwrapped and AES-decrypted before parsing and
 * carry a data version. When the server's version is newer than the stored one, the lottery's
 * local rows are deleted before the new ones are saved. Status codes reach the UI through
 * IMSGHandler.setStatus: 2 for failures, 11 where an older page came back empty and 12 where a
 * latest list did. The local-first methods read the DAOs and go to the network only when the cache
 * is empty.
 */
package com.miroren.lottery.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.MainViewpagerActivity;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.common.bean.PaperLotteryMsg;
import com.miroren.lottery.common.bean.VersionCheck;
import com.miroren.lottery.common.util.AesCipherUtil;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.database.PaperLotteryMsgDao;
import com.miroren.lottery.util.CommonUtils2;
import com.miroren.lottery.util.AppUtils2;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import java.net.ConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryInfoFacadeImpl extends ILotteryInfoFacade.LotteryInfoFacadeStub {
    private static LotteryInfoFacadeImpl instance;
    /**
     * Both DAOs are taken from the application instance when the singleton is built, so the
     * application object must exist before the first getInstance call.
     */
    private LotteryNumbersDao numbersDao = LotteryNumbersDao.getInstance(LingLingApplication.getInstance());
    private PaperLotteryMsgDao paperMsgDao = PaperLotteryMsgDao.getInstance(LingLingApplication.getInstance());
    static final String TAG="LotteryInfoFacadeImpl";

    private LotteryInfoFacadeImpl() {
    }

    /**
     * Reads the integer dataVersion field. Malformed JSON or a missing key yields 0, so with the
     * default stored version of 0 no wipe is triggered.
     */
    private int parseDataVersion(String res) {
        final String dataVersionKey = "dataVersion";
        int dataVersion = 0;
        try {
            JSONObject json = new JSONObject(res);
            dataVersion = json.getInt(dataVersionKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataVersion;
    }

    /**
     * Returns the version field of the decrypted payload, or the caller's current version when
     * parsing fails. A bad response therefore looks like "no change" and never reaches the
     * delete-and-replace path.
     */
    private int parseVersion(String res, int version) {
        final String versionKey = "version";
        int serverVersion = version;
        try {
            JSONObject json = new JSONObject(res);
            serverVersion = json.getInt(versionKey);
        } catch (Exception e) {
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
        }
        return serverVersion;
    }

    /**
     * Builds a VersionCheck from the nested version object. Any missing field returns null rather
     * than a partly filled bean, and apkPath is turned into a full download URL against the cache
     * base URL.
     */
    private VersionCheck parseVersionCheck(String res) {
        VersionCheck versionCheck = new VersionCheck();
        try {
            JSONObject json = new JSONObject(res).getJSONObject("version");
            versionCheck.setVersionCode(json.getInt("versionCode"));
            versionCheck.setVersionName(json.getString("versionName"));
            versionCheck.setUpdateMessage(json.getString("versionSummary"));
            versionCheck.setDownloadUrl(LotteryConfig.buildCacheUrl(json.getString("apkPath")));
            return versionCheck;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lazily creates the shared instance on first call; later calls return the same object and the
     * same DAOs.
     */
    public static LotteryInfoFacadeImpl getInstance() {
        if (instance == null) {
            try {
                instance = new LotteryInfoFacadeImpl();
            } catch (Exception e) {
                instance = new LotteryInfoFacadeImpl();
            }
        }
        return instance;
    }

    /**
     * Fetches the page of draws older than serial from the server, following the same steps as
     * fetchNumbers: unwrap, decrypt, read the version, parse, maybe purge, then save in the
     * background. handler must be non-null here: it gets 11 when the decrypted list is empty and 2
     * on any failure. In the failure case the returned list is empty.
     */
    private List<Lotterynumbers> fetchNumbersBeforeSerial(final int lottery, final IMSGHandler handler, String serial) throws RemoteException {
        final List<Lotterynumbers> numbers = new ArrayList<Lotterynumbers>();
        try {
            String findTempletePath = "/findLotteryNumbersListBeforeSerialWithVersionAes";
            String url = LotteryConfig.buildConfigUrl(findTempletePath);
            String encryptContent = null;
            int currentVersion = LotteryConfig.getLotteryNumberVersion(lottery);
            String fullUrl = url + "?lottery=" + lottery + "&serial=" + serial + "&version=" + currentVersion;
            new StringBuilder().append("getMoreNumbersBeforeSerialFromNetwork").append(",获取开奖号码列表数据：").append("currentVersion=")
                    .append(currentVersion).append(",").append("url=").append(fullUrl);
            encryptContent = AppUtils2.createDefaultHelper().setUrl(url)
                    .addParam("lottery", String.valueOf(lottery))
                    .addParam("serial", serial)
                    .addParam("version", String.valueOf(currentVersion))
                    .execute();
            // A reply wrapped as a JSON string literal arrives in quotes with escaped newlines.
            // Dropping the outer quotes and every backslash-n pair leaves the bare ciphertext for
            // decryption.
            if (encryptContent.startsWith("\"")) {
                encryptContent = encryptContent.substring(1, encryptContent.length() - 1);
                encryptContent = encryptContent.replace("\\n", "");
            }
            String res=encryptContent;
            String decodeContent=AesCipherUtil.decryptDefaultTrimmed(res);
            final String decodeString=decodeContent;
            // The version is read before the list is parsed. If the payload has no version, the
            // current one is kept.
            final int serverVersion = parseVersion(decodeString, currentVersion);
            parseNumbersList(lottery, numbers, decodeString);
            if (numbers.isEmpty()) {
                handler.setStatus(11);
            } else {
                // A newer server version means this lottery's local rows are stale, so they are
                // deleted and the new version is stored before the save thread starts; the rows
                // that thread writes are not hit by the purge. Example: stored 3 and server 4
                // purges and stores 4, while stored 4 and server 4 keeps the rows.
                if (currentVersion < serverVersion) {
                    numbersDao.deleteByLottery(lottery);
                    LotteryConfig.saveLotteryNumberVersion(lottery, serverVersion);
                }
            }
            //保存到数据库中
            Thread saveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LotteryInfoFacadeImpl.this.saveNumbersList(lottery, decodeString);
                }
            });
            // The save thread is not awaited, so the list can be returned before its rows reach
            // the database. The thread writes from the raw decoded JSON, not from the parsed list.
            saveThread.start();
        } catch (ConnectException e) {
            handler.setStatus(2);
        } catch (Exception e) {
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
            handler.setStatus(2);
        }
        return numbers;
    }

    /**
     * Turns one JSON draw into a Lotterynumbers bean. opencode is split on commas and plus signs,
     * so "01,02,03,04,05+06" gives six codes. For lottery 1 or 2 with more than four codes, the
     * extra number is the sum of the first four (1+2+3+4 = 10 here). For lottery 5 with exactly
     * three codes, it is their sum. Other lotteries, too few codes or a non-numeric code leave it
     * empty, and an unparsable opentime leaves the date null.
     */
    private Lotterynumbers parseLotteryNumbers(int lottery, JSONObject jn) throws Exception {
        String serial = jn.getString("serial");
        String opencode = jn.getString("opencode");
        String opentime = jn.getString("opentime");
        String ext = jn.getString("ext");
        String[] codes = opencode.split(",|\\+");
        String specialNumber = "";
        switch (lottery) {
            case 1:
            case 2:
                //额外号码为前四个号码之和
                if (codes.length > 4) {
                    try {
                        int sum = Integer.valueOf(codes[0]) + Integer.valueOf(codes[1]) + Integer.valueOf(codes[2])
                                + Integer.valueOf(codes[3]);
                        specialNumber = String.valueOf(sum);
                    } catch (Exception e) {//若抛出异常，则不使用
                    }
                }
                break;
            case 5:
                //额外号码为三个号码之和
                if (codes.length == 3) {
                    try {
                        int sum = Integer.valueOf(codes[0]) + Integer.valueOf(codes[1]) + Integer.valueOf(codes[2]);
                        specialNumber = String.valueOf(sum);
                    } catch (Exception e) {
                    }
                }
                break;
        }
        Date opendate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            opendate = sdf.parse(opentime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Lotterynumbers lotterynumbers = new Lotterynumbers(lottery, serial, opendate, codes, ext, specialNumber);
        return lotterynumbers;
    }

    /**
     * Each parsed draw is inserted at the front of ntl, so a server array [A, B, C] ends up as [C,
     * B, A]. A literal "null" list returns with ntl unchanged. A parse error ends the loop but
     * keeps the draws added so far.
     */
    private void parseNumbersList(int lottery, List<Lotterynumbers> ntl, String content) {
        try {
            JSONObject json = new JSONObject(content);
            String lotteryNumbersList = json.getString("lotteryNumbersList");
            if (lotteryNumbersList.equals("null")) {
                return;
            }
            JSONArray jsons = json.getJSONArray("lotteryNumbersList");
            for (int i = 0; i < jsons.length(); i++) {
                JSONObject jn = jsons.getJSONObject(i);
                Lotterynumbers lotterynumbers = parseLotteryNumbers(lottery, jn);
                ntl.add(0, lotterynumbers);
            }
        } catch (Exception e) {
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
        }
    }

    /**
     * Writes one draw straight from its JSON fields through replaceNumber. Unlike
     * parseLotteryNumbers, it derives no extra number and passes opencode and opentime as raw
     * strings.
     */
    private void saveNumberRecord(int lottery, JSONObject jsono) throws JSONException {
        String serial = jsono.getString("serial");
        String opencode = jsono.getString("opencode");
        String opentime = jsono.getString("opentime");
        String ext = jsono.getString("ext");
        numbersDao.replaceNumber(lottery, serial, opencode, opentime, ext);
    }

    /**
     * Saves every draw in the payload. A missing or non-array lotteryNumbersList, or a bad record,
     * is logged and ends the loop, and earlier records stay saved.
     */
    private void saveNumbersList(int lottery, String content) {
        try {
            JSONObject json = new JSONObject(content);
            JSONArray jsons = json.getJSONArray("lotteryNumbersList");
            for (int i = 0; i < jsons.length(); i++) {
                JSONObject jsono = jsons.getJSONObject(i);
                saveNumberRecord(lottery, jsono);
            }
        } catch (Exception e) {
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
        }
    }

    /**
     * Fills papertl from the papermsglist array in server order. A parse error ends the loop and
     * keeps the messages added before it.
     */
    private void parsePaperMsgList(List<PaperLotteryMsg> papertl, String content) {
        try {
            JSONObject json = new JSONObject(content);
            JSONArray jsons = json.getJSONArray("papermsglist");
            for (int i = 0; i < jsons.length(); i++) {
                JSONObject jn = jsons.getJSONObject(i);
                PaperLotteryMsg paperMsg = parsePaperLotteryMsg(jn);
                papertl.add(paperMsg);
            }
        } catch (Exception e) {
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
        }
    }

    /**
     * Maps one paper message. All eight fields are required, so a missing key throws, and
     * parsePaperMsgList then stops at this message.
     */
    private PaperLotteryMsg parsePaperLotteryMsg(JSONObject jn) throws Exception {
        PaperLotteryMsg paperLotteryMsg = new PaperLotteryMsg();
        paperLotteryMsg.setTitle(jn.getString("title"));
        paperLotteryMsg.setText(jn.getString("text"));
        paperLotteryMsg.setSource(jn.getInt("source"));
        paperLotteryMsg.setPicName(jn.getString("picName"));
        paperLotteryMsg.setPicNameCompress(jn.getString("picNameCompress"));
        paperLotteryMsg.setCreated(jn.getString("created"));
        paperLotteryMsg.setColumnist(jn.getString("columnist"));
        paperLotteryMsg.setLocalSerial(jn.getInt("localserial"));
        return paperLotteryMsg;
    }

    /**
     * Fetches draws newer than the last locally stored serial. handler may be null, as
     * UpdateService passes it; when present, it gets 12 for an empty result and 2 for any failure.
     * The returned list holds what the server sent after serial0, which is how UpdateService spots
     * exactly one fresh draw.
     */
    @Override
    public List<Lotterynumbers> fetchNumbers(final int lotteryType, final IMSGHandler handler) throws RemoteException {
        final List<Lotterynumbers> numbers = new ArrayList<Lotterynumbers>();
        //从数据库读取最新期号
        String serial0 = numbersDao.getLastSerial(lotteryType);
        try {
            String findTempletePath = "/findLotteryNumbersListWithVersionAes";
            String url = LotteryConfig.buildConfigUrl(findTempletePath);
            String encryptContent = null;
            int currentVersion = LotteryConfig.getLotteryNumberVersion(lotteryType);
            String fullUrl = url + "?lottery=" + lotteryType + "&serial=" + serial0 + "&version=" + currentVersion;
            new StringBuilder().append("updateNumbersListFromNetwork").append(",获取开奖号码列表数据：")
            		.append("currentVersion=")
                    .append(currentVersion).append(",").append("url=").append(fullUrl);
            encryptContent = AppUtils2.createDefaultHelper().setUrl(url)
                    .addParam("lottery", String.valueOf(lotteryType))
                    .addParam("serial", serial0)
                    .addParam("version", String.valueOf(currentVersion))
                    .execute();
            // Same unwrapping as in fetchNumbersBeforeSerial, needed before decryption.
            if (encryptContent.startsWith("\"")){
            	encryptContent=encryptContent.substring(1, encryptContent.length()-1);
            	encryptContent=encryptContent.replace("\\n", "");
            }
            String res=encryptContent;
            String decodeContent=AesCipherUtil.decryptDefaultTrimmed(res);
            final String decodeString=decodeContent;
            final int serverVersion = parseVersion(decodeString, currentVersion);
            parseNumbersList(lotteryType, numbers, decodeString);
            if (numbers.isEmpty()) {
                if (handler != null) {
                    handler.setStatus(12);
                }
            } else {
                if (currentVersion < serverVersion) {
                    numbersDao.deleteByLottery(lotteryType);
                    LotteryConfig.saveLotteryNumberVersion(lotteryType, serverVersion);
                }
                new Intent();
            }
            // The decoded payload is handed to the save thread even when nothing was parsed.
            // saveNumbersList then either writes nothing or logs the parse failure.
            Thread saveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LotteryInfoFacadeImpl.this.saveNumbersList(lotteryType, decodeString);
                }
            });
            saveThread.start();
        } catch (ConnectException e) {
            if (handler != null) {
                handler.setStatus(2);
            }
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
        } catch (Exception e) {
            if (handler != null) {
                handler.setStatus(2);
            }
        }
        return numbers;
    }

    /**
     * Reads up to 40 stored draws of the given lottery from offset 0, with no network access.
     */
    @Override
    public List<Lotterynumbers> fetchNumbersById(int lotteryType) throws RemoteException {
        final int DEFAUT_LOAD_CNT = 40;
        return numbersDao.listByLottery(lotteryType, 0, DEFAUT_LOAD_CNT);
    }

    /**
     * Local-first paging: reads up to 40 stored draws before key and returns them when any exist,
     * or the null the DAO gave. Only an empty local page falls through to the network request for
     * draws before key.
     */
    @Override
    public List<Lotterynumbers> fetchNumbersByKey(int lotteryType, IMSGHandler handler,String key) throws RemoteException {
        final int DEFAUT_LOAD_CNT = 40;
        List<Lotterynumbers> numbers = numbersDao.listBeforeSerial(lotteryType, String.valueOf(key), 0, DEFAUT_LOAD_CNT);
        //如果本地仓库中没有数据才从网络上获取开奖号码列表数据
        if (numbers == null || !numbers.isEmpty()) {
            return numbers;
        }
        return fetchNumbersBeforeSerial(lotteryType, handler, String.valueOf(key));
    }

    /**
     * Local-only read of up to limitCount stored draws from offset 0.
     */
    @Override
    public List<Lotterynumbers> fetchNumbersInRange(int lotteryType, int limitCount) {
        return numbersDao.listByLottery(lotteryType, 0, limitCount);
    }

    /**
     * Local-only read; date is passed to listAfterSerial as the serial bound.
     */
    @Override
    public List<Lotterynumbers> fetchNumbersByName(int lotteryType, String date) {
        return numbersDao.listAfterSerial(lotteryType, date);
    }

    /**
     * Stores a single draw only when it continues the local sequence. For every type except 8, the
     * draw's extra number must be one more than the last stored ext: last ext 107 accepts 108 and
     * ignores 109. For type 8, its issue must be one more than the last stored serial. A missing
     * or non-numeric value throws, is logged, and nothing is saved.
     */
    @Override
    public void saveNumber(Lotterynumbers lotterynumbers) {
        try {
            //保存之前重新判断数据库中的最大期号,如果与传入的期号不连贯，则不保存
            String lastExt = numbersDao.getLastExt(lotterynumbers.getType());
            int ext = Integer.valueOf(lastExt);
            if (lotterynumbers.getType() != 8 && (Integer.valueOf(lotterynumbers.getSpecialNumber()) == ++ext)) {
                numbersDao.replaceNumbers(lotterynumbers);
            } else if (lotterynumbers.getType() == 8 && Integer.valueOf(numbersDao.getLastSerial(lotterynumbers.getType())) + 1 == Integer.valueOf(lotterynumbers.getIssue())) {
                numbersDao.replaceNumbers(lotterynumbers);
            }
        } catch (Exception e) {
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
        }
    }

    /**
     * Local-first: returns the cached messages for this type and tag. Only when none are cached
     * does it request the latest list from the server with created set to "0".
     */
    @Override
    public List<PaperLotteryMsg> fetchPaperMsgs(final IMSGHandler handler,int showmsgtype,String requesttag) throws RemoteException {
        final List<PaperLotteryMsg> papertl = queryPaperMsgs(showmsgtype,requesttag);
        if (!papertl.isEmpty()) {
            return papertl;
        } else {
            //从网络上获取最新的期长条报纸信息
            String lastCreated = "0";
            return fetchPapers(handler, lastCreated,showmsgtype,requesttag);
        }
    }

    /**
     * Reads up to 200 cached messages from offset 0 that match showmsgtype and requesttag.
     */
    public List<PaperLotteryMsg> queryPaperMsgs(int showmsgtype,String requesttag) {
        return paperMsgDao.listMessages(0, 200,showmsgtype,requesttag);
    }

    /**
     * Requests messages created after lastCreated. This endpoint's reply is parsed as plain JSON,
     * without the unwrapping and decryption used for draws. handler must be non-null: it gets 12
     * for an empty list and 2 on failure. Non-empty results are saved under requesttag on a
     * background thread.
     */
    @Override
    public List<PaperLotteryMsg> fetchPapers(final IMSGHandler handler, String lastCreated,final int showmsgtype,final String requesttag) throws RemoteException {
        final List<PaperLotteryMsg> papertl = new ArrayList<PaperLotteryMsg>();
        try {
            String findTempletePath = "/findPaperMsgListAfterCreated";
            String url = LotteryConfig.buildCacheUrl(findTempletePath);
            String encryptContent = null;
            encryptContent = AppUtils2.createDefaultHelper().setUrl(url)
                    .addParam("created", lastCreated)
                    .addParam("showmsgtype", String.valueOf(showmsgtype))
                    .addParam("requesttag", requesttag).execute();
            final String decodeString=encryptContent;
            parsePaperMsgList(papertl, decodeString);
            if (papertl.isEmpty()) {
                handler.setStatus(12);
            } else {
                // The save thread iterates its own copy, so changes the caller makes to the
                // returned list do not reach it.
                final List<PaperLotteryMsg> msgs = new ArrayList<PaperLotteryMsg>();
                Iterator<PaperLotteryMsg> iterator = papertl.iterator();
                while (iterator.hasNext()) {
                    msgs.add(iterator.next());
                }
                Thread saveThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PaperLotteryMsgDao paperMsgDao = LotteryInfoFacadeImpl.this.paperMsgDao;
                        for (PaperLotteryMsg paperMsg : msgs) {
                            paperMsgDao.save(paperMsg,requesttag);
                        }
                    }
                });
                saveThread.start();
            }
        } catch (ConnectException e) {
            handler.setStatus(2);
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
        } catch (Exception e) {
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
            handler.setStatus(2);
        }
        return papertl;
    }

    /**
     * Loads the older page of messages created before lastSerial. Results are only returned, never
     * cached, and an empty page reports status 11.
     */
    @Override
    public List<PaperLotteryMsg> fetchPaperMsgsByKey(final IMSGHandler handler, String lastSerial, int showmsgtype,String requesttag) throws RemoteException {
        final List<PaperLotteryMsg> papertl = new ArrayList<PaperLotteryMsg>();
        try {
            String findTempletePath = "/findPaperMsgListBeforeCreated";
            String url = LotteryConfig.buildCacheUrl(findTempletePath);
            String encryptContent = null;
            encryptContent = AppUtils2.createDefaultHelper()
                    .setUrl(url)
                    .addParam("created", lastSerial)
                    .addParam("showmsgtype", String.valueOf(showmsgtype))
                    .addParam("requesttag", requesttag)
                    .execute();
            final String decodeString=encryptContent;
            parsePaperMsgList(papertl, decodeString);
            if (papertl.isEmpty()) {
                handler.setStatus(11);
            }
        } catch (ConnectException e) {
            handler.setStatus(2);
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
        } catch (Exception e) {
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
            handler.setStatus(2);
        }
        return papertl;
    }

    /**
     * Compares the server's dataVersion with the data_version preference, which reads 0 when
     * unset. When the server is ahead, every stored draw of every lottery is deleted, and only
     * then is the new version written. If deleteAll throws, the old version stays and the wipe is
     * tried again on the next check. Connection failures are logged; other errors are ignored.
     */
    public void checkDataVersionOnline() throws RemoteException {
        String url = LotteryConfig.buildCacheUrl("/checkDataVersionOnline");
        String res = null;
        try {
            res = AppUtils2.createDefaultHelper().setUrl(url).execute();
            int dataVersion = parseDataVersion(res);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
            final String dataVersionKey="data_version";
            int localDataVersion = sp.getInt(dataVersionKey, 0);
            if (localDataVersion < dataVersion) {
                LotteryNumbersDao numbersDao = LotteryNumbersDao.getInstance(LingLingApplication.getInstance());
                numbersDao.deleteAll();
                //删除本地开奖数据后再将版本同步到最新版本
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt(dataVersionKey, dataVersion);
                ed.commit();
            }
        } catch (ConnectException e) {
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Asks the server whether paper messages were updated. If so, and the reported serial is newer
     * than the last stored serial of lottery 1, it posts a notification that opens
     * MainViewpagerActivity, stores the serial under lastpapermsgserial and logs an analytics
     * event. Example: stored 18050 with server 18051 notifies, while server 18050 returns quietly.
     * An empty reply returns at once, and a missing stored serial makes Integer.valueOf throw into
     * the catch.
     */
    public void checkPaperMsgUpdate() {
        String url = LotteryConfig.buildCacheUrl("/hasUpdatePaperMsg");
        String res = null;
        try {
            res = AppUtils2.createDefaultHelper().setUrl(url).execute();
            if (AppUtils2.isEmpty(res)) {
                return;
            }
            JSONObject json = new JSONObject(res);
            final String hasUpdateKey="hasUpdate";
            final String serialKey="serial";
            boolean hasUpdate = json.getBoolean(hasUpdateKey);
            if (hasUpdate) {
                LotteryNumbersDao lotteryDao = LotteryNumbersDao.getInstance(LingLingApplication.getInstance());
                String lastSerial = lotteryDao.getLastSerial(1);
                int serial = json.getInt(serialKey);
                if (serial <= Integer.valueOf(lastSerial)) {
                    return;
                }
                final String notification_gaolat_normal = "COMGAOLATNORMAL";
                final String senderName = "提示通知";
                String text = serial+"期长条报纸信息已经更新！";
                Class<?> cls = MainViewpagerActivity.class;
                CommonUtils2.showNotification(notification_gaolat_normal, senderName, text, cls);
                final String lastpapermsgserialKey="lastpapermsgserial";
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt(lastpapermsgserialKey, serial);
                ed.commit();
                MobclickAgent.onEvent(LingLingApplication.getInstance(), "notifypapermsg", "notify");
            }
        } catch (ConnectException e) {
            String msg=e.getMessage();
            if (msg!=null) {
                Log.e(TAG, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes both DAOs held by the singleton; the instance keeps the same DAO references
     * afterwards.
     */
    public void clearCaches() {
        numbersDao.close();
        paperMsgDao.close();
    }
}
