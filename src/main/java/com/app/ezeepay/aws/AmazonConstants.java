/*
 * Constants for Amazon services: a Cognito pool id, an S3 bucket name and an S3 URL suffix.
 */
package com.app.ezeepay.aws;

public class AmazonConstants {

    public static final String COGNITO_POOL_ID = "us-west-2:00000000-0000-0000-0000-000000000000";

    public static final String BUCKET_NAME = "paywallet";

    public static final String S3_URL = ".s3.amazonaws.com/";

}
