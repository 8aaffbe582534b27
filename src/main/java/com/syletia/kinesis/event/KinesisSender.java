/*
 * Records analytics events as JSON in a local Kinesis recorder and submits them to AWS Kinesis off
 * the calling thread. Construction calls SdkState.ensureReady, reads the region from the SDK
 * config, and creates the shared recorder. The recorder maps that region to one of four AWS
 * regions and authenticates through the AWSMobileClient singleton. send validates the event, then
 * on a background task saves its property map as one record and submits everything pending.
 */
package com.syletia.kinesis.event;

import android.content.Context;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.AbstractKinesisRecorder;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.amazonaws.regions.Regions;

import sdk.analytics.core.SdkContext;
import sdk.analytics.core.config.SdkRegion;
import sdk.analytics.core.util.AsyncRunner;
import sdk.analytics.core.util.JsonUtil;
import sdk.analytics.core.util.SdkConfig;
import sdk.analytics.core.util.SdkConfigLoader;
import sdk.analytics.core.util.SdkLog;
import sdk.analytics.core.util.SdkState;
import sdk.analytics.core.util.SdkUtils;

/**
 * Sends events to an AWS Kinesis data stream.
 */

final class KinesisSender extends EventSender {

      private static final String TAG = KinesisSender.class.getName();

      /**
       * The recorder is static and built once, so its AWS region comes from whichever instance
       * first creates it. Later instances with a different configured region reuse it unchanged.
       */
      private static KinesisRecorder recorder;

      private static final Regions US_EAST_1_REGION = Regions.US_EAST_1;
      private static final Regions AP_SOUTHEAST_1_REGION = Regions.AP_SOUTHEAST_1;
      private static final Regions US_WEST_1_REGION = Regions.US_WEST_1;
      private static final Regions EU_WEST_1_REGION = Regions.EU_WEST_1;

      private SdkRegion region = SdkRegion.USCA;

      private Context context;

      KinesisSender() {

            super();
            SdkState.ensureReady();
            context = SdkContext.getContext();
            initialize();

      }

      /**
       * Reads the region from the SDK config.
       */
      private void loadRegionFromConfig() {

            region = readRegion(SdkConfigLoader.load(SdkContext.getContext()));

      }


      private void ensureRecorder() {

            getRecorder();

      }

      public KinesisRecorder getRecorder() {

            if (recorder == null) {

                  final Regions regionEnum = mapToAwsRegion(region);

                  // Pending records are kept in the app-private KINESIS_DIR directory.
                  recorder = new KinesisRecorder(
                          context.getDir("KINESIS_DIR",
                                  Context.MODE_PRIVATE),
                          regionEnum,
                          AWSMobileClient.getInstance());

            }

            return recorder;

      }

      public void initialize() {
            loadRegionFromConfig();
            SdkUtils.getAppVersion();
            SdkUtils.getAppVersionCode();
            ensureRecorder();

      }

      @Override
      synchronized void send(final InsightEvent event) {

            // Events without properties are dropped, because only the property map is serialized
            // and the name is not part of the record.
            if (event == null || event.getProps() == null || event.getProps().isEmpty()) {
                  SdkLog.warn(TAG, "sendEvent - invalid event");
                  return;
            }

            // The work runs through AsyncRunner because saving and submitting do file and network
            // I/O. The synchronized modifier covers only the scheduling, not the background task.
            AsyncRunner.execute(TAG, TAG, () -> {
                  final AbstractKinesisRecorder kinesisRecorder = getRecorder();

                  if (kinesisRecorder != null) {

                        try {

                              // Save a new record
                              String json = JsonUtil.getGson().toJson(event.getProps());
                              // Each event becomes one record on the stream named kinesis_sdk.
                              // submitAllRecords then sends every pending record, including any
                              // left over from earlier sends.
                              kinesisRecorder.saveRecord(json, "kinesis_sdk");

                              // Send all records to Kinesis
                              kinesisRecorder.submitAllRecords();

                              SdkLog.debug(TAG, "sendEvent:" + json);

                        } catch (Exception ex) {
                              SdkLog.error(TAG, "sendEvent", ex);
                        }

                  } else {
                        SdkLog.warn(TAG, "sendEvent - recorder is null");
                  }

            });
      }

      private static Regions mapToAwsRegion(SdkRegion region) {

            Regions aws = US_EAST_1_REGION;

            // Any region not listed here, USCA or null included, falls back to us-east-1.
            if (region == SdkRegion.CHINA || region == SdkRegion.ASIA) {
                  aws = AP_SOUTHEAST_1_REGION;
            } else if (region == SdkRegion.EU) {
                  aws = EU_WEST_1_REGION;
            } else if (region == SdkRegion.LA || region == SdkRegion.BRMX) {
                  aws = US_WEST_1_REGION;
            }

            return aws;

      }

      /**
       * Read config and return region. Returns USCA region if we cannot read
       * the region.
       */
      static SdkRegion readRegion(SdkConfig config) {

            if (config == null) {
                  return SdkRegion.USCA;
            } else {
                  // A config whose region is null returns null here, and mapToAwsRegion still
                  // turns that into us-east-1.
                  return config.getRegion();
            }

      }

}
