package com.app.ezeepay.aws;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * Uploads of KYC and profile pictures: a TransferUtility over an S3 client with Cognito
 * (unauthenticated) credentials of AmazonConstants.COGNITO_POOL_ID.
 * JVM setting `ezeepay.s3` (e.g. http://127.0.0.1:8080) points both the S3 store and the Cognito
 * identity service at another address; unset, the AWS endpoints of the pool's region are used.
 */
public class AmazonUtil {

    public static TransferUtility getTransferUtility(Context context) {
        Context appContext = context.getApplicationContext();
        // Read on each call, so the setting can change between uploads.
        String endpoint = System.getProperty("ezeepay.s3");
        // the pool id starts with its region, e.g. "us-west-2:..."
        Regions region = Regions.fromName(AmazonConstants.COGNITO_POOL_ID.split(":")[0]);

        CognitoCachingCredentialsProvider credentials;
        // Path-style addressing keeps the bucket in the URL path (endpoint/bucket/key). A custom
        // endpoint needs this, and getObjectUrl builds the same form.
        S3ClientOptions.Builder options = S3ClientOptions.builder().setPathStyleAccess(true);
        if (endpoint == null) {
            credentials = new CognitoCachingCredentialsProvider(appContext, AmazonConstants.COGNITO_POOL_ID, region);
        } else {
            AmazonCognitoIdentityClient identityClient =
                    new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
            identityClient.setEndpoint(endpoint);
            // Same pool id, but the identity calls go through identityClient and so reach the
            // custom endpoint. No account id or role ARNs are given.
            credentials = new CognitoCachingCredentialsProvider(appContext, null,
                    AmazonConstants.COGNITO_POOL_ID, null, null, identityClient, null);
            // plain request bodies (no aws-chunked framing) over http
            options.disableChunkedEncoding();
        }
        // The region is set first; setEndpoint below overrides the host only when the setting is
        // present.
        AmazonS3Client s3Client = new AmazonS3Client(credentials, Region.getRegion(region));
        if (endpoint != null) {
            s3Client.setEndpoint(endpoint);
        }
        s3Client.setS3ClientOptions(options.build());
        // Every call builds a new client and utility; the credentials provider caches the Cognito
        // identity across them.
        return TransferUtility.builder().context(appContext).s3Client(s3Client).build();
    }

    /** Where the objects of bucket are read: url, or the bucket under the `ezeepay.s3` endpoint if set. */
    public static String getObjectUrl(String bucket, String url) {
        String endpoint = System.getProperty("ezeepay.s3");
        return endpoint == null ? url : endpoint + (endpoint.endsWith("/") ? "" : "/") + bucket + "/";
    }
}
