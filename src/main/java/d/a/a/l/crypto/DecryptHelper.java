/*
 * Decrypts a file in the background with a shared DES key, writes the result into
 * MyApp.encryptDir, then opens it. getInstance must run first: it creates the singleton and sets
 * the static key, reusing one stored in CacheStore or generating and storing a new one.
 * DecryptTask is an inner class, so it is built from that instance. Its doInBackground returns the
 * output path or an empty string. onPostExecute uses that result either to open the file and call
 * success, or to show a failure toast and call failed.
 */
package d.a.a.l.crypto;

import app.common.CacheStore;
import android.content.Context;
import android.os.AsyncTask;

import app.helper.MediaScanHelper;

import cn.renretec.folder.base.MyApp;

import com.lwc.folder.R;

import app.fileopen.FileOpener;
import app.filedialog.FileSystemHelper;
import app.config.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;

public class DecryptHelper {
    public static DecryptHelper instance;
    public static Key key;

    /**
     * Not synchronized. The key is loaded only on the call that creates the instance, so later
     * calls keep whatever key that call set.
     */
    public static DecryptHelper getInstance(){
        if (instance == null){
            instance = new DecryptHelper();
            try {
                // Reusing the cached key keeps one key across calls; a new key is generated only
                // when nothing is stored under "key".
                Object k = CacheStore.instance.get("key");
                if (k == null){
                    KeyGenerator generator = KeyGenerator.getInstance("DES");
                    generator.init(new SecureRandom("abced".getBytes()));
                    key = generator.generateKey();
                    CacheStore.instance.put("key", key);
                }else {
                    //取回秘钥
                    key = (Key) k;
                }
           } catch (Exception e) {
                // Any failure in key setup is rethrown unchecked, but instance is already
                // assigned, so later calls skip setup and key may stay null.
                throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
            }
        }
        return instance;
    }

    public interface DecryptListener{
        void success(File file);
        void failed();
    }

    public class DecryptTask extends AsyncTask<File,Integer,String> {
        public DecryptListener listener;
        public Context host;
        public DecryptTask(DecryptListener listener, Context host){
            this.listener = listener;
            this.host = host;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(File... files) {
            // Only the first file is used, and a missing file returns the empty failure result.
            File file  = files[0];
            if (!file.exists()){
                return "";
            }
            File encryptDir = new File(MyApp.encryptDir);
            if (!encryptDir.exists()){
                encryptDir.mkdirs();
            }
            String fromFile = file.getPath();
            InputStream is = null;
            OutputStream os = null;
            CipherOutputStream cos = null;
            try {
                // The output keeps the input's name, so an earlier decrypted copy with that name
                // is overwritten.
                String toFile = MyApp.encryptDir + "/" + file.getName();
                // 设置加密方式
                Cipher cp = Cipher.getInstance("DES/ECB/PKCS5Padding");
                // 设置工作模式为解密模式，给出密钥
                cp.init(Cipher.DECRYPT_MODE, key);
                is = new FileInputStream(fromFile);
                os = new FileOutputStream(toFile);
                cos = new CipherOutputStream(os, cp);
                // 读入原始文件的同时，为避免内存占用过大，每次读取指定长度
                long fileSize = is.available();
                // 目标所在分区的可用空间，其他位置按 0 计算
                long freeLen = 0;
                // Only the two known roots get a real free-space figure. Any other target keeps 0,
                // so any non-empty file there fails the check below.
                if(toFile.startsWith(Constant.externalPath)){
                    freeLen = new File(Constant.externalPath).getUsableSpace();
                }else if(toFile.startsWith(Constant.sdCardPath)){
                    freeLen = new File(Constant.sdCardPath).getUsableSpace();
                }
                // Too little space shows a toast and then falls through to return "", so
                // onPostExecute also shows the open-failed toast.
                if(fileSize > freeLen ){
                    String noMemory = MyApp.instance.getString(R.string.dq_no_memory);
                    MediaScanHelper.showToast(noMemory);
                }else {
                    byte[] bs = new byte[1024];
                    int len = 0;
                    long totalLength = 0;
                    while ((len = is.read(bs)) >= 0) {
                        totalLength += len;
                        // Percent read so far: for example, 2048 of 4096 bytes gives 50.
                        // onProgressUpdate is empty, so this value is not shown.
                        int progress = (int) (totalLength * 100L / fileSize);
                        publishProgress(progress);
                        cos.write(bs, 0, len);
                    }
                    // write the last block (a wrong length or padding throws here) before the copy is opened
                    os.write(cp.doFinal());
                    return toFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // cos is closed before os so its final cipher output reaches the file stream
                // before that stream closes.
                if (cos != null) {
                    try {
                        cos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return "";
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(String result) {
            // An empty result marks every failure path: a missing file, too little space, or a
            // caught exception.
            if(!result.equals("")) {
                FileOpener.openFile(host, FileSystemHelper.fromFile(new File(result)));
                listener.success(new File(result));
            }else {
                MediaScanHelper.showToast(host.getString(R.string.dq_open_failed));
                listener.failed();
            }
        }
    }
}
