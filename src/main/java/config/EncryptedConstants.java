/*
 * Holds twenty-one Base64 text constants numbered 01 to 21, and AppConstants.ENCODED_TABLE takes
 * 01 through 08 from them. Nothing in this class decodes them, so they stay opaque strings here.
 * Each is a static final String set from a literal, which makes it a compile-time constant that
 * Java copies into the code that references it.
 */
package config;

/**
 * Encoded string constants (Base64 text).
 */
public class EncryptedConstants {

    public static final String ENCRYPTED_01 = "i6mbgR29VXk=";
    public static final String ENCRYPTED_02 = "BbbJE5Rcwuk=";
    public static final String ENCRYPTED_03 = "hfO8NnACs5Uojr/KKDE7oA==";
    public static final String ENCRYPTED_04 = "mgWBo4ExFRY=";
    public static final String ENCRYPTED_05 = "NcwtuI9Hdvhj9p3k7siiTA==";
    public static final String ENCRYPTED_06 = "K6JWmbGjug8YWQks+phCUw==";
    public static final String ENCRYPTED_07 = "Te/dD+QJVUpakba26NPOdA==";
    public static final String ENCRYPTED_08 = "4aV2zvVUOs0=";
    public static final String ENCRYPTED_09 = "4CeNgDNqsjI=";
    public static final String ENCRYPTED_10 = "PSNn+MgARAI=";
    public static final String ENCRYPTED_11 = "2rPUfQwpwldnVkh1mzNeNw==";
    public static final String ENCRYPTED_12 = "LaRBrmdVvxIhNNECZB4NZbBKwH7s/E2H";
    public static final String ENCRYPTED_13 = "VEsJoCqEERs=";
    public static final String ENCRYPTED_14 = "IWbT1OUBRA4=";
    public static final String ENCRYPTED_15 = "xY48y0gMmV0=";
    public static final String ENCRYPTED_16 = "3LWSwLYcipA=";
    public static final String ENCRYPTED_17 = "9svkSnZFdnnKD8O667buSA==";
    public static final String ENCRYPTED_18 = "LaRBrmdVvxIhNNECZB4NZTyP0aVg7VOjIW7gC/hsCwhqCpJEAj9Eiw==";
    public static final String ENCRYPTED_19 = "/excyO0khNEcTAQpoE8szg==";
    public static final String ENCRYPTED_20 = "/8o1bZCp4RY=";
    public static final String ENCRYPTED_21 = "ZD12Fm1Mk30=";

}
