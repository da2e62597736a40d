package backend;

/** One method number of mobilelistener.aspx: computes its JSON answer from the request and the records. */
interface Method {
    String answer(Params p) throws Exception;
}
