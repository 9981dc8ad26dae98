/*
 * Delivers a PagedLoader's progress to its LoadListener on the thread of the Looper this handler
 * is bound to. Codes 1 and 2 first append the owner's pending items to its items list and then
 * report the first or a further page. Codes 3 and 4 report start and finish.
 */
package vn.com.telremex.search;

import android.os.Handler;
import android.os.Message;

final class LoadHandler extends Handler {
	final PagedLoader owner;
	LoadHandler(PagedLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
		case 1:
			// The pending items are merged only inside this check, so while no listener is set
			// they are never added to items.
			if(((PagedLoader)this.owner).listener != null) {
				((PagedLoader)this.owner).items.addAll(this.owner.pending);
				((PagedLoader)this.owner).listener.onInitialLoaded();
			}
			break;
		case 2:
			if(((PagedLoader)this.owner).listener != null) {
				((PagedLoader)this.owner).items.addAll(this.owner.pending);
				((PagedLoader)this.owner).listener.onMoreLoaded();
			}
			break;
		case 3:
			if(((PagedLoader)this.owner).listener != null) {
				((PagedLoader)this.owner).listener.onLoadStarted();
			}
			break;
		case 4:
			if(((PagedLoader)this.owner).listener != null) {
				((PagedLoader)this.owner).listener.onLoadFinished();
			}
			break;
		case 5:
			if(((PagedLoader)this.owner).listener != null) {
				LoadListener listener = ((PagedLoader)this.owner).listener;
			}
			break;
		case 6:
			if(((PagedLoader)this.owner).listener != null) {
				LoadListener listener = ((PagedLoader)this.owner).listener;
			}
			break;
		case 7:
			if(((PagedLoader)this.owner).listener != null) {
				LoadListener listener = ((PagedLoader)this.owner).listener;
			}
			break;
		default:
			break;
		}
	}
}
