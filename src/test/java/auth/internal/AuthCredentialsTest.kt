/*
 * Checks the parcel round trips and providers of auth credentials, linking a credential on the
 * signed-in user, and how AuthResultCallback changes the current user after a token refresh.
 * signIn makes the same DefaultFirebaseUser FirebaseAuth's current user before each test, so tests
 * that sign out still start signed in.
 */
package auth.internal

import android.os.Parcel
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.zzahv
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.DefaultFirebaseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import parcelable.ParcelReader

/** Auth internals: credentials parcel, a user links through Auth, token-refresh results. */
@RunWith(RobolectricTestRunner::class)
class AuthCredentialsTest {
    private val auth = FirebaseAuth.getInstance()
    private val user = DefaultFirebaseUser("Ana", "ana@example.com")

    @Before
    fun signIn() {
        auth.updateCurrentUser(user)
    }

    /**
     * Rewinds to position 0 after writing, so the reader starts at the first byte written.
     */
    private fun parcelled(write: (Parcel) -> Unit): Parcel =
        Parcel.obtain().apply { write(this); setDataPosition(0) }

    @Test
    fun credentialsBuildAndParcel() {
        val github = GithubAuthCredential("gh-token")
        val back = GithubAuthCredential.CREATOR.createFromParcel(parcelled { github.writeToParcel(it, 0) })
        assertEquals("gh-token", back.idToken)
        assertEquals("github.com", back.provider)

        val email = EmailCredential("ana@example.com", "secret")
        val parcel = parcelled { email.writeToParcel(it, 0) }
        // validateObjectHeader returns the end position of the object. Each field begins with an
        // int header that createString consumes, and ensureAtEnd checks that reading stopped
        // exactly at that end.
        val end = ParcelReader.validateObjectHeader(parcel)
        val fields = mutableListOf<String?>()
        while (parcel.dataPosition() < end) fields += ParcelReader.createString(parcel.readInt(), parcel)
        ParcelReader.ensureAtEnd(end, parcel)
        assertEquals(listOf("ana@example.com", "secret"), fields)
        assertEquals("password", email.provider)
        assertEquals("saml", SamlCredential("ana@example.com", "link").provider)
        // The copy keeps the provider id it was built with.
        assertEquals("oidc.example", OAuthCredential("oidc.example", "t").copy().provider)
    }

    @Test
    fun linkingGoesThroughAuth() {
        // Linking a Google credential returns the same user and adds google.com to its linked
        // providers.
        val result = user.linkWithCredential(GoogleCredential("google-id", "proof")).result
        assertSame(user, result.user)
        assertEquals(listOf("google.com"), user.linkedProviders)
    }

    @Test
    fun tokenRefreshFailureSignsOutOnlyForItsCodes() {
        val callback = AuthResultCallback(auth)
        callback.onFailure(Status(17020)) // network error: stays signed in
        assertSame(user, auth.currentUser)
        // A successful refresh replaces the current user's raw token.
        callback.onSuccess(zzahv("new-token"), user)
        assertEquals("new-token", auth.currentUser!!.rawToken)
        // Each of these codes signs the user out, so the user is restored before each try.
        for (code in listOf(17011, 17021, 17005)) {
            auth.updateCurrentUser(user)
            callback.onFailure(Status(code))
            assertNull(auth.currentUser)
        }
    }
}
