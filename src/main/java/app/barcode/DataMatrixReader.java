/*
 * Decodes Data Matrix symbols from a binarized image using ZXing's Data Matrix decoder. With the
 * PURE_BARCODE hint it assumes an upright, unskewed symbol alone in the image and samples the
 * modules straight from the black bounding box. Otherwise the ZXing detector locates and samples
 * the symbol. Both paths feed the same decoder instance and wrap its text, raw bytes, corner
 * points and optional metadata in a Result.
 */
package app.barcode;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ChecksumException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.datamatrix.detector.Detector;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader
        implements Reader {
    /**
     * Shared empty point array for pure decodes, which have no detected corners.
     */
    private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    /**
     * Crops to the bounding box of black pixels, divides it into modules of the measured size and
     * reads one pixel per module. Example: a module size of 4 with black spanning x 10..49 gives
     * 40 / 4 = 10 columns, sampled at x = 12, 16, ... 48.
     */
    private static BitMatrix extractPureBits(BitMatrix bitMatrix) throws NotFoundException {
        int[] topLeft = bitMatrix.getTopLeftOnBit();
        int[] bottomRight = bitMatrix.getBottomRightOnBit();
        if (topLeft == null || bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = DataMatrixReader.measureModuleSize(topLeft, bitMatrix);
        int top = topLeft[1];
        int bottom = bottomRight[1];
        int left = topLeft[0];
        // Integer division drops any partial module. A box narrower than one module gives 0 and is
        // rejected below.
        int matrixWidth = (bottomRight[0] - left + 1) / moduleSize;
        int matrixHeight = (bottom - top + 1) / moduleSize;
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Sample each module at its centre
        int halfModule = moduleSize / 2;
        int startY = top + halfModule;
        int startX = left + halfModule;
        BitMatrix bitMatrix2 = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int sampleY = y * moduleSize + startY;
            for (int x = 0; x < matrixWidth; x++) {
                if (bitMatrix.get(x * moduleSize + startX, sampleY)) {
                    bitMatrix2.set(x, y);
                }
            }
        }
        return bitMatrix2;
    }

    /**
     * Measures the black run along the top row, starting at the top-left black pixel. On a Data
     * Matrix that edge alternates black and white, so the run is one module wide.
     */
    private static int measureModuleSize(int[] topLeft, BitMatrix bitMatrix) throws NotFoundException {
        int width = bitMatrix.getWidth();
        int x = topLeft[0];
        int y = topLeft[1];
        for (; x < width && bitMatrix.get(x, y); x++) {
        }
        // A run that reaches the right edge has no end to measure, so the image is treated as
        // holding no symbol.
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = x - topLeft[0];
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return moduleSize;
    }

    @Override
    public Result decode(BinaryBitmap binaryBitmap) throws ChecksumException, FormatException, NotFoundException {
        return decode(binaryBitmap, null);
    }

    @Override
    public Result decode(BinaryBitmap binaryBitmap, Map hints) throws ChecksumException, FormatException, NotFoundException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the hint key matters; its value is not read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = DataMatrixReader.extractPureBits(binaryBitmap.getBlackMatrix());
            decoderResult = this.decoder.decode(bits);
            points = EMPTY_POINTS;
        } else {
            DetectorResult detectorResult = new Detector(binaryBitmap.getBlackMatrix()).detect();
            decoderResult = this.decoder.decode(detectorResult.getBits());
            points = detectorResult.getPoints();
        }
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
        // Metadata is added only when the decoder supplied it, so callers must expect either key
        // to be absent.
        List list = decoderResult.getByteSegments();
        if (list != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, list);
        }
        String errorCorrectionLevel = decoderResult.getECLevel();
        if (errorCorrectionLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        return result;
    }

    /**
     * No state is kept between decodes, so reset has nothing to clear.
     */
    @Override
    public void reset() {
    }
}
