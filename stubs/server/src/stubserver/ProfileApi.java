// Part of the stand-in for the wallet's back end (stubs/server): the drawer's account pages. Profile
// update (names, email while unverified, picture URL), KYC documents and their review status, FAQ
// and feedback types (seed data faq.json, feedback_types.json), feedback, call-back requests.
package stubserver;

import static stubserver.Api.fail;
import static stubserver.Api.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProfileApi {

    /** A user's KYC documents: the URLs of the ID-card and debit-card selfies. */
    public static final class Documents {
        public String idCard;
        public String atmCard;
        public String submitted;
    }

    public static final class Feedback {
        public int userId;
        public int typeId;
        public String typeName;
        public String message;
        public String created;
    }

    public static final class CallBack {
        public int userId;
        /** The number to call, "+233 241234567". */
        public String phone;
        public String created;
        public boolean done;
    }

    /** This area's state (tests: ProfileApi.state(server.store())). */
    public static final class State {
        /** By user id; the review status is the user's kycStatus. */
        public final Map<Integer, Documents> documents = new ConcurrentHashMap<>();
        public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
        public final List<CallBack> callBacks = new CopyOnWriteArrayList<>();
        public JsonArray faq;
        public JsonArray feedbackTypes;
    }

    private ProfileApi() {
    }

    public static State state(Store store) {
        return store.part(State.class, () -> {
            State s = new State();
            s.faq = JsonParser.parseString(store.seed("faq.json")).getAsJsonArray();
            s.feedbackTypes = JsonParser.parseString(store.seed("feedback_types.json")).getAsJsonArray();
            return s;
        });
    }

    static void register(StubServer s) {
        state(s.store());
        s.route("UserController/UpdateUserProfileForApp", ProfileApi::updateProfile);
        s.route("admin/documentdetail", ProfileApi::documents);
        s.route("UserController/DocumentUpload", ProfileApi::uploadDocuments);
        s.route("MasterDataController/FAQ", r -> Api.Reply.ok("Success", state(r.store).faq));
        s.route("MasterDataController/FeedBackTypes", r -> Api.Reply.ok("Success", state(r.store).feedbackTypes));
        s.route("MasterDataController/SaveFeedBack", ProfileApi::saveFeedback);
        s.route("MasterDataController/CallBack", ProfileApi::callBack);
    }

    /**
     * {FirstName, LastName, EmailId, ProfileImage}: names; the email only while it is unverified
     * (and not another account's); the picture when a URL is given (a blank one keeps the old).
     */
    static Api.Reply updateProfile(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        String first = r.str("FirstName").trim();
        String last = r.str("LastName").trim();
        String email = r.str("EmailId").trim();
        if (first.isEmpty()) {
            throw fail("Please enter your first name.");
        }
        if (last.isEmpty()) {
            throw fail("Please enter your last name.");
        }
        if (email.isEmpty()) {
            throw fail("Please enter your email address.");
        }
        if (!email.equalsIgnoreCase(u.email)) {
            if (u.emailVerified) {
                throw fail("Your email address is verified and cannot be changed.");
            }
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw fail("Please enter a valid email address.");
            }
            Store.User other = r.store.userByEmail(email);
            if (other != null && other.id != u.id) {
                throw fail("This email address is already registered.");
            }
            u.email = email;
        }
        u.firstName = first;
        u.lastName = last;
        if (!r.str("ProfileImage").isBlank()) {
            u.profileImage = r.str("ProfileImage").trim();
        }
        return Api.Reply.ok("Your profile has been updated.", HomeApi.profile(r.store, u));
    }

    /** {UserId} -> {WalletUserId, IdProofImage, CardImage (null when none), DocumentStatus}. */
    static Api.Reply documents(Api.Req r) throws Api.Fail {
        Store.User u = ownUser(r, "UserId");
        Documents d = state(r.store).documents.get(u.id);
        return Api.Reply.ok("Success", map("WalletUserId", u.id, "IdProofImage", d == null ? null : d.idCard,
                "CardImage", d == null ? null : d.atmCard, "DocumentStatus", u.kycStatus));
    }

    /** {UserId, IdCard, ATMCard}: stores both picture URLs; the documents wait for review (status 1). */
    static Api.Reply uploadDocuments(Api.Req r) throws Api.Fail {
        Store.User u = ownUser(r, "UserId");
        String idCard = r.str("IdCard").trim();
        String atmCard = r.str("ATMCard").trim();
        if (idCard.isEmpty() || atmCard.isEmpty()) {
            throw fail("Please provide both the ID card and the debit card pictures.");
        }
        if (u.kycStatus == 1) {
            throw fail("Your documents are already under review.");
        }
        if (u.kycStatus == 2) {
            throw fail("Your documents are already verified.");
        }
        Documents d = new Documents();
        d.idCard = idCard;
        d.atmCard = atmCard;
        d.submitted = Store.now();
        state(r.store).documents.put(u.id, d);
        u.kycStatus = 1;
        r.store.notify(u, 0, "KYC documents received", "Your KYC documents have been received and are under review.");
        return Api.Reply.ok("Your documents have been submitted for verification.", map("DocumentStatus", u.kycStatus));
    }

    /** {TypeName, FeedbackTypeId, FeedBackMessage}: stores the feedback of a known type. */
    static Api.Reply saveFeedback(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        int typeId = (int) r.num("FeedbackTypeId");
        String message = r.str("FeedBackMessage").trim();
        String typeName = null;
        for (JsonElement t : state(r.store).feedbackTypes) {
            if (t.getAsJsonObject().get("FeedbackTypeId").getAsInt() == typeId) {
                typeName = t.getAsJsonObject().get("TypeName").getAsString();
            }
        }
        if (typeName == null) {
            throw fail("Please choose a feedback type.");
        }
        if (message.isEmpty()) {
            throw fail("Please enter your feedback.");
        }
        Feedback f = new Feedback();
        f.userId = u.id;
        f.typeId = typeId;
        f.typeName = typeName;
        f.message = message;
        f.created = Store.now();
        state(r.store).feedback.add(f);
        return Api.Reply.ok("Thank you for your feedback.", null);
    }

    /** {WalletUserId}: asks the support team to call the user it names (the session's own). */
    static Api.Reply callBack(Api.Req r) throws Api.Fail {
        Store.User u = ownUser(r, "WalletUserId");
        if (r.num("WalletUserId") == 0) {
            throw fail("Please tell us who to call back.");
        }
        String phone = u.isd + " " + u.mobile;
        for (CallBack c : state(r.store).callBacks) {
            if (c.userId == u.id && !c.done) {
                return Api.Reply.ok("Your call-back request is already with our support team.", null);
            }
        }
        CallBack c = new CallBack();
        c.userId = u.id;
        c.phone = phone;
        c.created = Store.now();
        state(r.store).callBacks.add(c);
        StubServer.log("call-back requested by user " + u.id + " on " + phone);
        return Api.Reply.ok("Our support team will call you on " + phone + " shortly.", null);
    }

    /** The session's user; a request that names another user by key is refused. */
    private static Store.User ownUser(Api.Req r, String key) throws Api.Fail {
        Store.User u = r.user();
        int named = (int) r.num(key);
        if (named != 0 && named != u.id) {
            throw fail("You can only do this for your own account.");
        }
        return u;
    }
}
