// Stand-in for Play in-app review (g1.a_2 = ReviewException): a failed review request with its Status.
package g1;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class a_2 extends ApiException {
    public a_2(Status status) { super(status); }
}
