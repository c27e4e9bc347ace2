package app.util;

import app.data.AuctionStatus;

public abstract class CountdownFormatter {

    /**
     * Status 1 means ended, including exactly now. Status 0 means still running.
     */
    public static AuctionStatus formatCountdown(long ms){

        // selisih waktu antara target dan waktu sekarang
        long diff = ms - System.currentTimeMillis();
        int status;
        String text;

        if (diff <= 0) {
            // waktu sudah lewat
            text = "Berakhir";
            status = 1;
        } else {
            // hitung komponen waktu dari millisecond
            long days = diff / (1000*60*60*24);
            diff = diff % (1000*60*60*24);
            long hours = diff / (1000*60*60);

            if (days > 0) {
                // 1 hari atau lebih
                text = days + " hari " + hours + " jam";
            }
            // kurang dari 1 hari
            else {
                // Hitung menit dan detik
                diff = diff % (1000*60*60);
                long minutes = diff / (1000*60);
                diff = diff % (1000*60);
                // Any remainder under a second is discarded. For example, 3,723,500 ms gives
                // "01:02:03".
                long seconds = diff / 1000;

                // Format output dengan leading zero
                text = (hours <= 9 ? "0"+hours : hours) +
                        ":" +
                        (minutes <= 9 ? "0"+minutes : minutes) +
                        ":"  +
                        (seconds <= 9 ? "0"+seconds : seconds);
            }
            status = 0;
        }

        return new AuctionStatus(status, text);

    }

}
