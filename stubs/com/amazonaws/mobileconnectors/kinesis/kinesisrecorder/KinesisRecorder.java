/*
 * Small working replacement of the AWS Kinesis recorder, which no registry serves: see
 * AbstractKinesisRecorder. The region and credentials name where a real recorder would send;
 * the local streams need neither.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;

public class KinesisRecorder extends AbstractKinesisRecorder {

    public KinesisRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider) {
        super(directory);
    }
}
