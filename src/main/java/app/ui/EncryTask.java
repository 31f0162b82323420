/*
 * Encrypts each FileItem from an RxJava stream in place. onNext reads the file through a DES
 * cipher into a sibling ".cipher" file, then deletes the original, renames the output to the
 * original path and records the file as encrypted. A missing file, too little space or any failure
 * reports the name through showMessage. onComplete and onError both hand control back through
 * refreshOnMain.
 */
package app.ui;

import app.common.FileUtils;
import d.a.a.l.crypto.DecryptHelper;
import app.config.Constant;
import app.filedialog.FileItem;

import cn.renretec.folder.base.MyApp;
import cn.renretec.folder.ui.EncryAddActivity;

import com.lwc.folder.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import io.reactivex.observers.DisposableObserver;
import app.helper.MediaScanHelper;

public class EncryTask extends DisposableObserver<Object> {
    
    public final EncryAddActivity activity;
    
    public EncryTask(EncryAddActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onComplete() {
        EncryAddActivity.refreshOnMain(activity);
    }
    
    @Override
    public void onError(Throwable e) {
        EncryAddActivity.refreshOnMain(activity);
    }
    
    @Override
    public void onNext(Object value) {
        // 当前要加密的文件
        FileItem item = (FileItem) value;
        // title is set to the ".cipher" path before the existence check, so even a missing file
        // sets it.
        activity.title = item.getPath() + ".cipher";
        String encry = item.getPath();
        File file = new File(encry);
        // 获取当前文件列表的位置
        int index = activity.selectedFiles.indexOf(item) + 1;
        // 获取当前文件的名字
        String name = file.getName();
        // 显示加密进度
        MediaScanHelper.runTask(new EncryProgressTask(activity, index, name));
        if (!file.exists()) {
            EncryAddActivity.showMessage(activity,file.getName());
        } else {
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            String path = file.getPath();
            CipherInputStream cipherStream = null;

            // The success path leaves this labeled block with break and reaches the bookkeeping
            // below, while every failure returns and skips it; finally closes the streams either
            // way.
            encrypt:
            {
                try {
                    // 拼接成加密文件生成的路径
                    String cipherPath = path + ".cipher";
                    // 创建一个密码对象
                    Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                    // 获取秘钥
                    Key key = DecryptHelper.key;
                    // 将密码对象和秘钥加上
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    inputStream = new FileInputStream(path);
                    outputStream = new FileOutputStream(cipherPath);
                    cipherStream = new CipherInputStream(inputStream, cipher);
                    long readTotal = 0;
                    byte[] buffer = new byte[10240];
                    // available() serves as the file length, both for the space check and as the
                    // percentage divisor.
                    long fileSize = inputStream.available();
                    File root;
                    long usableSpace;
                    if (path.startsWith(Constant.externalPath)) {
                        root = new File(Constant.externalPath);
                        usableSpace = root.getUsableSpace();
                    } else if (path.startsWith(Constant.sdCardPath)) {
                        root = new File(Constant.sdCardPath);
                        usableSpace = root.getUsableSpace();
                    } else {
                        // A path under neither known root gets zero usable space, so any non-empty
                        // file stops at the check below.
                        usableSpace = 0;
                    }
                    if (fileSize > usableSpace) {
                        MediaScanHelper.showError(MyApp.instance.getString(R.string.dq_no_memory));
                        EncryAddActivity.showMessage(activity,file.getName());
                        new File(cipherPath).delete();
                        return;
                    }
                    // Copies ciphertext in chunks of up to 10240 bytes until read returns -1 or 0.
                    // For example, 5120 bytes read of 20480 posts 25 percent.
                    do {
                        int read = cipherStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        readTotal += read;
                        int percent = (int) (100L * readTotal / fileSize);
                        EncryAddActivity.postMessage(activity,file.getName(),percent);
                        outputStream.write(buffer, 0, read);
                    } while (true);

                    // Removing the original frees its path for renameFile to move the encrypted
                    // file onto.
                    file.delete();
                    FileUtils.renameFile(cipherPath, path);
                    break encrypt;
                } catch (IOException e) {
                    e.printStackTrace();
                    MediaScanHelper.showError(MyApp.instance.getString(R.string.dq_no_memory));
                    EncryAddActivity.showMessage(activity,file.getName());
                    if (outputStream != null)
                        new File(path + ".cipher").delete();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    EncryAddActivity.showMessage(activity,file.getName());
                    if (outputStream != null)
                        new File(path + ".cipher").delete();
                    return;
                } finally {
                    // Each stream gets its own close and try, so a failing close doesn't keep the
                    // rest open.
                    if (cipherStream != null) {
                        try {
                            cipherStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // Reached only after a full copy and rename: the activity is notified, and the file is
            // added to the encrypted list, saved and recategorized.
            EncryAddActivity.postNotice(activity,file.getName());
            Constant.encryptedFiles.add(file);
            Constant.saveEncryptedFiles();
            Constant.updateCategory(file, false);
        }
    }
}
