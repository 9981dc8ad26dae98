package vn.com.telremex.selectlist;

final class ListenerForwarder implements TopSelectListener {
    final SelectListScreen owner;

    ListenerForwarder(SelectListScreen screen){
        owner = screen;
    }

    @Override
    public final void onSelect(){
        // Forwards onSelect as onCloseDrawer and does nothing while the owner's listener is
        // null.
        if (owner.listener != null){
            owner.listener.onCloseDrawer();
        }
    }
}
