package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The stand-in's real media work, handed to Debian's tools: speech synthesis with espeak-ng, mp3/mp4/wav with
 * ffmpeg, recognition with pocketsphinx (US English model), images with the JDK.
 */
final class Media {

    /** The one mp3 format of every synthesized segment (the app joins segments with -acodec copy). */
    private static final List<String> MP3 = List.of("-ar", "22050", "-ac", "1", "-c:a", "libmp3lame", "-b:a", "48k",
            "-id3v2_version", "0", "-write_xing", "0", "-f", "mp3", "pipe:1");

    private Media() {
    }

    /**
     * Speaks text (plain, or SSML with &lt;speak&gt; and &lt;break time="Nms"/&gt;) with an espeak-ng voice such as
     * "cmn+f3"; ratio 1 is the normal speed, amp 100 the normal volume, pitch 50 the normal pitch.
     */
    static byte[] synth(String text, String voice, double ratio, int amp, int pitch) throws IOException {
        List<String> es = new ArrayList<>(List.of("espeak-ng", "-v", voice, "-s", "" + clamp((int) (175 * ratio), 80, 450),
                "-a", "" + clamp(amp, 0, 200), "-p", "" + clamp(pitch, 0, 99), "--stdout"));
        if (text.trim().startsWith("<speak")) {
            es.add("-m");
        }
        return exec(text.getBytes(StandardCharsets.UTF_8), null, es, ffmpeg(List.of("-f", "wav", "-i", "pipe:0"), MP3));
    }

    /** A 30 s tune, different for each id. */
    static byte[] music(int id) throws IOException {
        String f = "0.2*sin(2*PI*t*" + (196 + 44 * id) + "*(1+0.25*mod(floor(t*" + (1 + id % 3) + ")\\," + (3 + id % 2) + ")))";
        return exec(null, null, ffmpeg(List.of("-f", "lavfi", "-i", "aevalsrc=" + f + ":s=22050:d=30"), MP3));
    }

    /** A short mp4 (AAC audio) whose sound track is the English text spoken. */
    static byte[] video(String text) throws IOException {
        Path out = Files.createTempFile("stub", ".mp4");
        try {
            return exec(text.getBytes(StandardCharsets.UTF_8), out, List.of("espeak-ng", "-v", "en-us+m1", "-s", "130", "--stdout"),
                    ffmpeg(List.of("-f", "wav", "-i", "pipe:0", "-f", "lavfi", "-i", "color=c=0x3366aa:s=320x240:r=10"),
                            List.of("-shortest", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                                    "-c:a", "aac", "-ar", "22050", "-ac", "1", "-movflags", "+faststart", "-y", out.toString())));
        } finally {
            Files.deleteIfExists(out);
        }
    }

    /** Recognizes English speech in any audio ffmpeg reads: {text, duration in ms}. */
    static String[] recognize(byte[] audio) throws IOException {
        Path in = Files.createTempFile("stub", ".in");
        Path wav = Files.createTempFile("stub", ".wav");
        try {
            Files.write(in, audio);
            long ms = (exec(null, wav, ffmpeg(List.of("-i", in.toString()),
                    List.of("-ar", "16000", "-ac", "1", "-y", wav.toString()))).length - 44) / 32;
            String text = new String(exec(null, null, List.of("pocketsphinx_continuous", "-infile", wav.toString(),
                    "-logfn", "/dev/null")), StandardCharsets.UTF_8);
            return new String[]{text.trim().replaceAll("\\s+", " "), "" + ms};
        } finally {
            Files.deleteIfExists(in);
            Files.deleteIfExists(wav);
        }
    }

    /** A 96x96 png whose colour follows the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(28, 28, 40, 40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static List<String> ffmpeg(List<String> in, List<String> out) {
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-loglevel", "error"));
        cmd.addAll(in);
        cmd.addAll(out);
        return cmd;
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    /** Runs the commands as a pipeline fed with input; answers the file out, or else the last command's output. */
    @SafeVarargs
    private static byte[] exec(byte[] input, Path out, List<String>... cmds) throws IOException {
        List<ProcessBuilder> builders = new ArrayList<>();
        for (List<String> cmd : cmds) {
            builders.add(new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD));
        }
        List<Process> processes = ProcessBuilder.startPipeline(builders);
        try (OutputStream stdin = processes.get(0).getOutputStream()) {
            if (input != null) {
                stdin.write(input);
            }
        }
        byte[] stdout = processes.get(processes.size() - 1).getInputStream().readAllBytes();
        for (Process p : processes) {
            try {
                if (p.waitFor() != 0) {
                    throw new IOException(Arrays.toString(cmds) + " failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        byte[] result = out == null ? stdout : Files.readAllBytes(out);
        if (result.length == 0) {
            throw new IOException("no output");
        }
        return result;
    }
}
