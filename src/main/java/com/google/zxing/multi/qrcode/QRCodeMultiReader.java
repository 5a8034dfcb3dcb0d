/*
 * Finds every QR symbol in a binarized image with MultiDetector, decodes each one with the
 * inherited QR decoder, and returns one Result per symbol that decoded. Symbols that fail to
 * decode are skipped. When any result carries a structured-append sequence number, those parts are
 * sorted by sequence and joined into one extra Result. That merged Result is appended after all
 * the individual ones.
 */
package com.google.zxing.multi.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.multi.qrcode.detector.MultiDetector;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.zxing.multi.MultipleBarcodeReader;

/**
 * This implementation can detect and decode multiple QR Codes in an image.
 */
public final class QRCodeMultiReader extends QRCodeReader implements MultipleBarcodeReader {

  /**
   * This shared empty array is returned whenever no symbol decodes.
   */
  private static final Result[] EMPTY_RESULT_ARRAY = new Result[0];
  /**
   * The merged result spans several symbols, so it carries no corner points.
   */
  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  /**
   * Returns the input list unchanged when no part has a structured-append sequence. Otherwise it
   * returns a new list holding every original result plus one merged result at the end.
   */
  private static List<Result> processStructuredAppend(List<Result> results) {
    boolean hasSA = false;
    // The first pass only decides whether merging is needed, stopping at the first part found.
    for (Iterator<Result> results_iterator = results.iterator(); 
    		results_iterator.hasNext(); ) {
      Result result = results_iterator.next();
      if (result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
        hasSA = true;
        break;

      }
    }
    if (!hasSA) {
      return results;
    }
    // sort and concatenate the SA list items
    List<Result> newResults = new ArrayList<Result>();
    List<Result> saResults = new ArrayList<Result>();
    for (Iterator<Result> results_iterator = results.iterator(); 
    		results_iterator.hasNext(); ) {
      Result result = results_iterator.next();
      // Every result, structured-append parts included, stays in the output alongside the merged
      // one.
      newResults.add(result);
      if (result.getResultMetadata()
              .containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
        saResults.add(result);
      }
    }
    // Sorting by sequence number puts the parts in symbol order whatever order they were detected
    // in. The comparator unboxes each sequence, and the filter above guarantees every part has
    // one.
    Collections.sort(saResults,new SAComparator());

    // concatenate the results
    StringBuilder newText = new StringBuilder();
    // Despite its name, this sums raw-byte lengths and sizes saBytes; parts with 10 and 7 raw
    // bytes give a 17-byte array.
    int saTextLength = 0;
    // This totals the byte segments of all parts, so that they fit one flat array.
    int saBytesLength = 0;
    for (Result saResult : saResults ) {
      newText.append(saResult.getText());
      saTextLength += saResult.getRawBytes().length;
      if (saResult
              .getResultMetadata()
              .containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
    	  Iterable<byte[]> byteSegmentList = 
    			  (Iterable<byte[]>)saResult.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
    	for(byte[] byteSegment: byteSegmentList) {
          saBytesLength += byteSegment.length;
    	}
      }
    }
    byte[] saBytes = new byte[saTextLength];
    byte[] bsBytes = new byte[saBytesLength];
    int saBytesSeq = 0;
    int saBytesSegm = 0;
    // The second pass walks the same sorted order, so the copy offsets line up with the lengths
    // summed above.
    for (Result saResult: saResults ) {
      System.arraycopy(
    		  saResult.getRawBytes(), 
    		  0, 
    		  saBytes, 
    		  saBytesSeq, 
    		  saResult.getRawBytes().length);
      saBytesSeq += saResult.getRawBytes().length;
      if (saResult
              .getResultMetadata()
              .containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
    	  Iterable<byte[]> byteSegmentList = 
    			  (Iterable<byte[]>)saResult.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
      	for(byte[] byteSegment: byteSegmentList) {
          System.arraycopy(byteSegment, 0, bsBytes, saBytesSegm, byteSegment.length);
          saBytesSegm += byteSegment.length;
      	}
      }
    }
    // The merged text is the part texts joined in sequence order.
    Result newResult = 
    		new Result(
    				newText.toString(), 
    				saBytes, 
    				NO_POINTS, 
    				BarcodeFormat.QR_CODE);
    // Segment metadata is attached only when some part had segments, and all of them are merged
    // into a single array.
    if (saBytesLength > 0) {
    	List<byte[]> byteSegmentList = new ArrayList<byte[]>();
    	byteSegmentList.add(bsBytes);
      newResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegmentList);
    }
    newResults.add(newResult);

    return newResults;
  }

  /**
   * Orders results by their structured-append sequence number, ascending.
   */
  private static final class SAComparator implements Serializable, Comparator<Result> {
  
    @Override
    public int compare(Result a, Result b) {
      int aNumber = 
    		  (Integer)a.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
      int bNumber = 
    		  (Integer)b.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
      return Integer.compare(aNumber, bNumber);
    }
  }

  @Override
  public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
    // Decodes with no hints.
    return decodeMultiple(image, null);
  }

  @Override
  public Result[] decodeMultiple(
      BinaryBitmap image,
      Map<DecodeHintType, ?> hints) throws NotFoundException {
    List<Result> results = new ArrayList<Result>();
    // getBlackMatrix binarizes the image and can throw NotFoundException, which ends the whole
    // call.
    MultiDetector detector = 
     new MultiDetector(image.getBlackMatrix());
    for (DetectorResult detectorResult : 
    	detector.detectMulti(hints)) {
      // A ReaderException for one symbol is swallowed, so the other symbols still get decoded.
      try {
        DecoderResult decoderResult = 
          getDecoder().decode(detectorResult.getBits(), hints);
        ResultPoint[] points = detectorResult.getPoints();
        // When the symbol was read mirrored, its metadata adjusts the detected points in place to
        // match.
        if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
          ((QRCodeDecoderMetaData) decoderResult.getOther()).applyMirroredCorrection(points);
        }
        Result result = new Result(
          decoderResult.getText(),
          decoderResult.getRawBytes(),
          points,
          BarcodeFormat.QR_CODE);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
          result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
          result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // The sequence and parity are stored so that processStructuredAppend can recognize and
        // order the parts.
        if (decoderResult.hasStructuredAppend()) {
          result.putMetadata(
        		  ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,
            decoderResult.getStructuredAppendSequenceNumber());
          result.putMetadata(
        		  ResultMetadataType.STRUCTURED_APPEND_PARITY,
            decoderResult.getStructuredAppendParity());
        }
        results.add(result);
      } catch (ReaderException re) {
        // ignore and continue 
      }
    }
    // processStructuredAppend runs only when at least one symbol decoded.
    if (results.isEmpty()) {
      return EMPTY_RESULT_ARRAY;
    } else {
      results = processStructuredAppend(results);
      return results.toArray(new Result[results.size()]);
    }
  }

}
