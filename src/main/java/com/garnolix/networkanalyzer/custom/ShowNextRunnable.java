package com.garnolix.networkanalyzer.custom;

class ShowNextRunnable implements Runnable {

    final RotatingTextView view;

    ShowNextRunnable(RotatingTextView view) {

        this.view = view;

    }

    @Override
    public void run() {

        // Checked again here because the queue may be cleared between posting and running.
        if (view.items.size()==0) {

            return;

        }

        String item = view.items.removeFirst();
        // Without repeat the item goes back on the tail for endless cycling; with repeat it is
        // dropped, so the list runs out.
        if (!view.repeat) {

            view.items.add(item);

        }

        view.setText(item);

    }

};
