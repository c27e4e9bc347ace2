package signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * <code>SignInResult</code> holds the signed-in account and the status of a sign-in attempt.
 */
public class SignInResult implements Result
{
    private final GoogleSignInAccount account;
    private final Status             status;

    public SignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    /**
     *
     * @return account
     */
    public GoogleSignInAccount getAccount() {
        return account;
    }

    /**
     *
     * @return status
     */
    @Override
    public Status getStatus() {
        return status;
    }
}
