package stubserver;

/**
 * Part of the operator's server stand-in (see StubServer): customer data, password, e-mail
 * verification, ratings, lottery preferences and push registration/tracking (PersonalResource,
 * RatingResource, FcmPushResource).
 */
final class PersonalArea {

    private PersonalArea() {
    }

    static void seed(State.Account account, String firstName, String lastName) {
        account.data.add("customer", StubServer.obj("{firstName:'" + firstName + "', lastName:'" + lastName + "',"
                + " contactEmail:'" + account.number + "@mail.example', emailIsVerified:true,"
                + " address:{street:'Dlouha', streetNoRed:'12', streetNoBlue:'3', city:'Praha', zipCode:'11000'},"
                + " profillingConsent:{value:true}, acknowledgeDataProcessing:{value:true}}"));
    }

    static void routes(StubServer server) {
    }
}
