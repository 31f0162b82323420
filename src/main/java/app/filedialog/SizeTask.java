/*
 * Runs the size walk for one item, starting from the owner's current size, then posts a final
 * update unless the walk was cancelled.
 */
package app.filedialog;

import java.io.File;

public class SizeTask implements Runnable { 
	
	public final FileDetailDialog owner;
	public final FileItem item;
		
	public SizeTask(FileDetailDialog owner, FileItem item) { 
		
		this.owner = owner;
		this.item = item;
	}
		
	@Override
	public void run() {
		
		File f = new File(item.getPath());
		owner.computeSize(f, owner.size);
		// The final message shows the total that the 100 ms throttle may have skipped; a cancelled
		// walk leaves the last partial figure on screen.
		if (!owner.cancelled) {
			
			owner.handler.sendEmptyMessage(1);
		}
	}
}
