/*
 * Runnable that stops the CleanerService reached through the given binder by calling its stopSelf
 * when run.
 */
package app.service;

import cn.renretec.folder.service.CleanerService;

public class StopServiceTask implements Runnable {
    
    public final CleanerService.ServiceBinder service;
    
    public StopServiceTask(CleanerService.ServiceBinder service) {
        this.service = service;
    }
    @Override
    public void run() {
        // 关闭当前服务
        service.cleanerService.stopSelf();
    }
}
