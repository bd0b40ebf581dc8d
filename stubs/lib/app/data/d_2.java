// Stand-in for media3's ConnectedControllersManager (renamed d_2): i is its controller-record map.
package app.data;

import android.os.IBinder;

public abstract class d_2 {
    public Object i;

    public abstract void D();

    public abstract s1.u_2 n(IBinder binder);
}
