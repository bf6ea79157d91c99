/*
 * Plays one sound file on its own thread, choosing sampled-audio Clip playback or a MIDI sequencer
 * by the file's extension; a missing file is reported and skipped.
 */
package ralleza.util;

import java.io.File;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;

public class MediaPlayerThread extends Thread {
	
	private String filePath;
	public MediaPlayerThread(String filePath){
		this.filePath=filePath;
	}
	
    private void playAudio(File audioFile){
        Clip clip = null;  
        try {
			clip = (Clip) AudioSystem.getLine(new Line.Info(Clip.class));
			clip.open(AudioSystem.getAudioInputStream(audioFile));
			clip.start();
		} catch (Exception e) {
			e.printStackTrace();
		}  
    }
	
	
	private void playMidi(File file){
		try {
			Sequence sequence = MidiSystem.getSequence(file);
			Sequencer sequencer=MidiSystem.getSequencer();
			sequencer.open();
			sequencer.setSequence(sequence);
			sequencer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		File audioFile=new File(filePath);
		if(!audioFile.exists()){
			System.err.println("Audio file not found: "+filePath);
			return;
		}
		// The extension includes the dot and is matched as a substring of the list: 'song.wav'
		// gives '.wav', which is found in '.mp3.wav'. A path with no dot makes substring(-1)
		// throw.
		String type=filePath.substring(filePath.lastIndexOf("."));
		if(".mp3.wav".indexOf(type)>-1){
			playAudio(audioFile);
		}else if(".mid.midi".indexOf(type)>-1){
			playMidi(audioFile);
		}
	}

}
